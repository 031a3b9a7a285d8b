package app.common;

/**
 * Status of a {@link Resource}.
 */
public enum Status {
    /**
     * Nothing ties a status to whether data or error is set.
     */
    SUCCESS, LOADING, ERROR
}
