package app.image.loader;

import android.net.Uri;

/** What to load: the image's address. */
public final class Request {
  public final Uri uri;

  public Request(Uri uri) {
    this.uri = uri;
  }
}
