/*
 * Serves images from app assets. canHandleRequest accepts only file URIs whose first path segment
 * is android_asset; load strips that prefix, opens the rest as an asset stream wrapped in an Okio
 * Source and reports it as loaded from disk.
 */
package app.image.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import okio.Okio;
import okio.Source;

public class AssetRequestHandler extends RequestHandler {
  private static final int ASSET_PREFIX_LENGTH =
      (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

  public final Context context;

  public final Object lock = new Object();
  public AssetManager assetManager;

  public AssetRequestHandler(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    return (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0)));
  }

  @Override public Result load(Request request, int networkPolicy) throws IOException {
    // The asset manager is fetched lazily on first load, and the lock makes concurrent first loads
    // fetch it only once.
    if (assetManager == null) {
      synchronized (lock) {
        if (assetManager == null) {
          assetManager = context.getAssets();
        }
      }
    }
    String filePath = request.uri.toString().substring(ASSET_PREFIX_LENGTH);
    Source source = Okio.source(assetManager.open(filePath));
    return new Result(source, ImageLoader.LoadedFrom.DISK);
  }
}
