package app.image.loader;

import java.lang.ref.ReferenceQueue;

/**
 * The loader an {@link Action} belongs to: it keeps the reference queue on which every action's
 * weakly held target is registered, so an action whose target was collected can be found again.
 */
public class ImageLoader {

  /** Where the image of a {@link Result} came from. */
  public enum LoadedFrom {
    DISK
  }

  public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();
}
