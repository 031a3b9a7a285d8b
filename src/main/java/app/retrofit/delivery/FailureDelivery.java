package app.retrofit.delivery;

import retrofit2.Call;
import retrofit2.Callback;

/** Delivers a failure to the callback on behalf of the executor call. */
public final class FailureDelivery implements Runnable {
  /**
   * The outer executor call, not its delegate, so the callback receives the same call object that
   * the caller enqueued.
   */
  public final Call call;
  public final Callback callback;
  public final Throwable error;

  public FailureDelivery(Call call, Callback callback, Throwable error) {
    this.call = call;
    this.callback = callback;
    this.error = error;
  }

  @Override
  public final void run() {
    // Runs on whichever executor this Runnable is posted to; the failure is passed through
    // unchanged.
    callback.onFailure(call, error);
  }
}
