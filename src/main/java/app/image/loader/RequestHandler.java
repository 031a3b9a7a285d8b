package app.image.loader;

import java.io.IOException;

/** Loads the requests of one kind of address (see {@link AssetRequestHandler}). */
public abstract class RequestHandler {

  /** Whether this handler can load the request's address. */
  public abstract boolean canHandleRequest(Request data);

  /** Opens the request's image; networkPolicy says which network sources may be used. */
  public abstract Result load(Request request, int networkPolicy) throws IOException;
}
