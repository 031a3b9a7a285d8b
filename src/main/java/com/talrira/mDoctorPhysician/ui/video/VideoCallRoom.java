package com.talrira.mDoctorPhysician.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity;
import com.vidyo.VidyoClient.Connector.Connector;

import app.video.call.DisconnectClickListener;

import app.common.PrefManager;

/**
 * The video call of one appointment. Started from Home's video icon, or by the splash to resume a call still
 * marked running, with the extras app_id, doctor_name, patient_name, is_doctor (and from_splash). It joins the
 * room stored as vidyo_resource_id with the stored video token; once joined, the call is marked running with its
 * details so a fresh start resumes it, until the doctor disconnects.
 */
public class VideoCallRoom extends AppCompatActivity {

  /** The states of the call the screen shows. */
  public enum VidyoConnectorState {
    Connecting,
    Connected,
    Disconnected,
    Failure
  }

  public final PrefManager prefManager = PrefManager.INSTANCE;
  public final Connector connector = new Connector();

  public String appId;
  public String doctorName;
  public String patientName;
  public boolean isDoctor;
  public boolean fromSplash;

  public TextView callStatus;
  public Button callControl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_call_room);

    Intent intent = getIntent();
    appId = intent.getStringExtra("app_id");
    doctorName = intent.getStringExtra("doctor_name");
    patientName = intent.getStringExtra("patient_name");
    isDoctor = intent.getBooleanExtra("is_doctor", false);
    fromSplash = intent.getBooleanExtra("from_splash", false);

    ((TextView) findViewById(R.id.patient_name)).setText(patientName);
    callStatus = findViewById(R.id.call_status);
    callControl = findViewById(R.id.call_control);

    join();
  }

  /** Joins the appointment's room; the outcome comes to a {@link ConnectCallback}. */
  public void join() {
    changeState(VidyoConnectorState.Connecting);
    String displayName = isDoctor ? doctorName : patientName;
    String resourceId = PrefManager.prefs.getString("vidyo_resource_id", null);
    connector.connect(PrefManager.getVideoToken(), displayName, resourceId, new ConnectCallback(this));
  }

  /** Marks the call running with its details, so that the splash can resume it. */
  public void markCallRunning() {
    PrefManager.setCallRunning(true);
    PrefManager.setCallAppId(appId);
    PrefManager.setCallDoctorName(doctorName);
    PrefManager.setCallPatientName(patientName);
  }

  /**
   * Shows the state (status text and the connect / disconnect control); Disconnected also ends the call with the
   * video service. The running flag is left to the caller.
   */
  public void changeState(final VidyoConnectorState state) {
    runOnUiThread(() -> {
      if (state == VidyoConnectorState.Connecting) {
        callStatus.setText("Connecting…");
        callControl.setText("Disconnect");
        callControl.setEnabled(false);
      } else if (state == VidyoConnectorState.Connected) {
        callStatus.setText("Connected");
        callControl.setText("Disconnect");
        callControl.setEnabled(true);
      } else {
        if (state == VidyoConnectorState.Disconnected) {
          connector.disconnect();
        }
        callStatus.setText(state == VidyoConnectorState.Disconnected ? "Disconnected" : "Connection failed");
        callControl.setText("Connect");
        callControl.setEnabled(true);
        callControl.setOnClickListener(view -> join());
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Resumed by the splash, which then did not go on to the login screen: go there now, in its place.
    if (fromSplash) {
      startActivity(new Intent(this, LoginActivity.class)
          .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    // The service connection does not outlive the screen; the running flag stays, so a fresh start resumes.
    connector.disconnect();
    super.onDestroy();
  }

  /** What the video service reports about {@link #join()}. */
  public static final class ConnectCallback implements Connector.IConnect {

    public final VideoCallRoom videoCallRoom;

    public ConnectCallback(VideoCallRoom videoCallRoom) {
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
}
