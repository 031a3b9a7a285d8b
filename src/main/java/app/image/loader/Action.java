/*
 * Base for one pending image load. It holds the loader, request, cache and network policies, error
 * fallback, cache key and tag, with the target kept only weakly so it can be collected while the
 * load runs. Subclasses deliver the outcome through complete or error, and cancel only sets a
 * flag.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A Action is an operation performed when loading an {@link Request}.
 */
public abstract class Action<T> {

  /**
   * A weak reference that remembers its owning action, so when the target is collected and the
   * reference appears in the loader's queue, the action can be found from it.
   */
  public static class TargetReference<M> extends WeakReference<M> {
    public final Action action;

    public TargetReference(Action action, M referent, ReferenceQueue<? super M> q) {
      super(referent, q);
      this.action = action;
    }
  }

  public final ImageLoader picasso;
  public final Request request;
  public final WeakReference<T> target;
  public final boolean skipMemoryCache;
  public final int memoryPolicy;
  public final int networkPolicy;
  public final int errorResId;
  public final Drawable errorDrawable;
  public final String key;
  public final Object tag;

  public boolean cancelled;
  public boolean paused;

  public Action(ImageLoader picasso, T target, Request request, int memoryPolicy, int networkPolicy, int errorResId,
      Drawable errorDrawable, String key, Object tag, boolean skipMemoryCache) {
    this.picasso = picasso;
    this.request = request;
    // Registered with the loader's reference queue; a null target means there is no reference at
    // all.
    this.target = target == null ? null : new TargetReference<T>(this, target, picasso.referenceQueue);
    this.memoryPolicy = memoryPolicy;
    this.networkPolicy = networkPolicy;
    this.skipMemoryCache = skipMemoryCache;
    this.errorResId = errorResId;
    this.errorDrawable = errorDrawable;
    this.key = key;
    // Falls back to the action itself, so the tag is never null.
    this.tag = (tag != null ? tag : this);
  }

  public abstract void complete(Bitmap result, ImageLoader.LoadedFrom from);

  public abstract void error(Exception e);

  public void cancel() {
    cancelled = true;
  }

  /**
   * Returns null both when no target was given and when the target has already been collected.
   */
  public T getTarget() {
    return target == null ? null : target.get();
  }
}
