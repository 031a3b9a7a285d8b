/*
 * Immutable wrapper that pairs a load Status with optional data and an error message. The
 * factories fix the status and leave the error null except in error(). equals and hashCode compare
 * status, data and error together, so two wrappers with equal contents are interchangeable.
 */
package app.common;

import java.util.Objects;

public final class Resource<T> {
  /**
   * Status of the resource
   */
  public final Status status;
  /**
   * Data held by the resource
   */
  public final T data;
  /**
   * Error message associated with the resource
   */
  public final String error;

  public Resource(Status status, T data, String error) {
    this.status = status;
    this.data = data;
    this.error = error;
  }

  public static <T> Resource<T> success(T data) {
    return new Resource<>(Status.SUCCESS, data, null);
  }

  /**
   * The message comes first and the data second, the reverse of the constructor's order.
   */
  public static <T> Resource<T> error(String error, T data) {
    return new Resource<>(Status.ERROR, data, error);
  }

  public static <T> Resource<T> loading(T data) {
    return new Resource<>(Status.LOADING, data, null);
  }

  @Override public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof Resource) {
      Resource otherResource = (Resource) other;
      return status == otherResource.status
          && Objects.equals(data, otherResource.data)
          && Objects.equals(error, otherResource.error);
    }
    return false;
  }

  @Override public int hashCode() {
    // Uses the same three fields as equals, with null counting as 0 and each step multiplying by
    // 31, so equal resources always hash equally.
    int result = status != null ? status.hashCode() : 0;
    result = 31 * result + (data != null ? data.hashCode() : 0);
    result = 31 * result + (error != null ? error.hashCode() : 0);
    return result;
  }

  @Override public String toString() {
    return "Resource(" + "status=" + status + ", data=" + data + ", error=" + error + ")";
  }
}
