/*
 * Holds a fixed array of attribute resource identifiers for the circular image view, stored as raw
 * integers.
 */
package app.ui.circle;

public final class CircularImageViewAttrs { // Identifiers for attributes we care about.
  public static final int[] attrs = new int[] {
      2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968746, 2130968748,
      2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755
  };
}
