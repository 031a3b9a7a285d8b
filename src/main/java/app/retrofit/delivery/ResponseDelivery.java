package app.retrofit.delivery;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.DefaultCallAdapterFactory$ExecutorCallbackCall$1;
import retrofit2.Response;

/** Delivers the response, or a "Canceled" failure if the call has been canceled. */
public final class ResponseDelivery implements Runnable {
  public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 call;
  public final Callback callback;
  public final Response response;

  public ResponseDelivery(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Response response) {
    this.call = call;
    this.callback = callback;
    this.response = response;
  }

  @Override
  public final void run() {
    // Cancellation is checked at delivery time, so a call canceled after its response arrived
    // still reports a failure rather than the response.
    if (call.this$0.delegate.isCanceled()) {
      // A fresh IOException is created here; the response is dropped and never reaches the
      // callback.
      callback.onFailure(call.this$0, new IOException("Canceled"));
    } else {
      callback.onResponse(call.this$0, response);
    }
  }
}
