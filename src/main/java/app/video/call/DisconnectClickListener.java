/*
 * Ends a video call from the UI: on click it first records in preferences that no call is running,
 * then switches the callback's room to the Disconnected state.
 */
package app.video.call;

import android.view.View;

import com.talrira.mDoctorPhysician.ui.video.VideoCallRoom;

public final class DisconnectClickListener implements View.OnClickListener {

  public final VideoCallRoom.ConnectCallback callback;

  public DisconnectClickListener(VideoCallRoom.ConnectCallback callback) {
    this.callback = callback;
  }

  @Override public void onClick(View view) {
    callback.videoCallRoom.prefManager.setCallRunning(false);
    callback.videoCallRoom.changeState(VideoCallRoom.VidyoConnectorState.Disconnected);
  }
}
