package com.talrira.mDoctorPhysician.ui.video;

import app.video.call.DisconnectClickListener;

import com.vidyo.VidyoClient.Connector.Connector;

/**
 * What the video service reports about {@link VideoCallRoom#join()}. Its binary name is the one
 * {@link DisconnectClickListener} is written against; VideoCallRoom's own source declares no anonymous class, so
 * nothing compiled from it takes this name.
 */
public final class VideoCallRoom$4 implements Connector.IConnect {

  public final VideoCallRoom videoCallRoom;

  public VideoCallRoom$4(VideoCallRoom videoCallRoom) {
    this.videoCallRoom = videoCallRoom;
  }

  @Override
  public void onSuccess() {
    videoCallRoom.markCallRunning();
    videoCallRoom.changeState(VideoCallRoom.VidyoConnectorState.Connected);
    videoCallRoom.callControl.setOnClickListener(new DisconnectClickListener(this));
  }

  @Override
  public void onFailure(String reason) {
    videoCallRoom.changeState(VideoCallRoom.VidyoConnectorState.Failure);
    videoCallRoom.callStatus.setText("Connection failed: " + reason);
  }

  @Override
  public void onDisconnected(String reason) {
    videoCallRoom.changeState(VideoCallRoom.VidyoConnectorState.Disconnected);
  }
}
