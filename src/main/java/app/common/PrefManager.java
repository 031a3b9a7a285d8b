package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrira.mDoctorPhysician.MDoctorPhysician;

/**
 * Process-wide access to the mDoctorPhysician preferences file. One shared editor serves every
 * setter.
 */
public final class PrefManager {

  public static final PrefManager INSTANCE = new PrefManager();
  public static final Context appContext = MDoctorPhysician.getAppContext();
  /**
   * Created at class load, so the application context must already exist when this class is first
   * used.
   */
  public static SharedPreferences prefs =
      appContext.getSharedPreferences("mDoctorPhysician", Context.MODE_PRIVATE);
  public static SharedPreferences.Editor editor = prefs.edit();

  private PrefManager() {
  }

  public String getUserToken() {
    // Each string getter returns null when the key has never been stored.
    return prefs.getString("userToken", null);
  }

  public String getUserId() {
    return prefs.getString("userId", null);
  }

  public String getUserName() {
    return prefs.getString("userName", null);
  }

  public String getUserPicture() {
    return prefs.getString("userPicture", null);
  }

  public String getUserDetails() {
    return prefs.getString("userDetails", null);
  }

  public String getVideoToken() {
    return prefs.getString("videoToken", null);
  }

  public void setCallRunning(boolean isRunning) {
    // commit writes synchronously and blocks the calling thread until the value is saved.
    editor.putBoolean("is_call_running", isRunning).commit();
  }

  public void setCallAppId(String appId) {
    editor.putString("call_app_id", appId).commit();
  }

  public void setCallDoctorName(String doctorName) {
    editor.putString("call_doctor_name", doctorName).commit();
  }

  public void setCallPatientName(String patientName) {
    editor.putString("call_patient_name", patientName).commit();
  }

  public boolean isCallRunning() {
    return prefs.getBoolean("is_call_running", false);
  }

  public int getPageNumber() {
    // Defaults to page 1 when nothing is stored.
    return prefs.getInt("pageNumber", 1);
  }
}
