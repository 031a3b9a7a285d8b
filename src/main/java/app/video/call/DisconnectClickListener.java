package app.video.call;

import android.view.View;

import com.talrira.mDoctorPhysician.ui.video.VideoCallRoom;
import com.talrira.mDoctorPhysician.ui.video.VideoCallRoom$4;

public final class DisconnectClickListener implements View.OnClickListener {

  public final VideoCallRoom$4 callback;

  public DisconnectClickListener(VideoCallRoom$4 callback) {
    this.callback = callback;
  }

  @Override public void onClick(View view) {
    // Marks the call as no longer running in preferences, then moves the room to the Disconnected
    // state.
    callback.videoCallRoom.prefManager.setCallRunning(false);
    callback.videoCallRoom.changeState(VideoCallRoom.VidyoConnectorState.Disconnected);
  }
}
