package app.util;

/**
 * Starts a StringBuilder with the given text, for the adapters' "Label: value" lines.
 */
public final class StringBuilders {

  private StringBuilders() {
  }

  public static StringBuilder of(String start) {
    return new StringBuilder(start);
  }
}
