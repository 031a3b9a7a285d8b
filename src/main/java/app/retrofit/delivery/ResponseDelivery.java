/*
 * Runnable that hands a finished Retrofit response to its callback. It checks for cancellation
 * when it runs, not when it is built, so a call canceled while this waits in an executor reports
 * an IOException with the message "Canceled" instead of the response.
 */
package app.retrofit.delivery;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Delivers the response, or a "Canceled" failure if the call has been canceled. */
public final class ResponseDelivery implements Runnable {
  public final Call call;
  public final Callback callback;
  public final Response response;

  public ResponseDelivery(Call call, Callback callback, Response response) {
    this.call = call;
    this.callback = callback;
    this.response = response;
  }

  @Override
  public final void run() {
    if (call.isCanceled()) {
      callback.onFailure(call, new IOException("Canceled"));
    } else {
      callback.onResponse(call, response);
    }
  }
}
