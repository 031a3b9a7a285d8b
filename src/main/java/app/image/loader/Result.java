package app.image.loader;

import okio.Source;

/** A loaded image: the stream to decode and where it came from. */
public final class Result {
  public final Source source;
  public final ImageLoader.LoadedFrom loadedFrom;

  public Result(Source source, ImageLoader.LoadedFrom loadedFrom) {
    this.source = source;
    this.loadedFrom = loadedFrom;
  }
}
