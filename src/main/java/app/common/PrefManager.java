/*
 * Wraps one private SharedPreferences file named "mDoctorPhysician" in static accessors for the
 * signed-in user's profile, the login flag, a page number and ongoing-call details. All setters
 * share one static Editor and call commit, which writes synchronously, so a later getter sees the
 * value. When a key was never written, string getters return null, boolean getters return false
 * and getPageNumber returns 1. The preferences and editor are created when the class loads, so the
 * application context must exist by then.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrira.mDoctorPhysician.MDoctorPhysician;

public final class PrefManager {

  /**
   * The constructor is private, so this is the only instance; callers may reach the static members
   * through it.
   */
  public static final PrefManager INSTANCE = new PrefManager();
  public static final Context appContext = MDoctorPhysician.getAppContext();
  public static SharedPreferences prefs =
      appContext.getSharedPreferences("mDoctorPhysician", Context.MODE_PRIVATE);
  /**
   * Every setter goes through this one editor, and each commit writes whatever edits are pending
   * on it.
   */
  public static SharedPreferences.Editor editor = prefs.edit();

  private PrefManager() {
  }

  public static String getUserToken() {
    return prefs.getString("userToken", null);
  }

  public static String getUserId() {
    return prefs.getString("userId", null);
  }

  public static String getUserName() {
    return prefs.getString("userName", null);
  }

  public static String getUserPicture() {
    return prefs.getString("userPicture", null);
  }

  public static String getUserDetails() {
    return prefs.getString("userDetails", null);
  }

  public static String getVideoToken() {
    return prefs.getString("videoToken", null);
  }

  public static void setCallRunning(boolean isRunning) {
    editor.putBoolean("is_call_running", isRunning).commit();
  }

  public static void setCallAppId(String appId) {
    editor.putString("call_app_id", appId).commit();
  }

  public static void setCallDoctorName(String doctorName) {
    editor.putString("call_doctor_name", doctorName).commit();
  }

  public static void setCallPatientName(String patientName) {
    editor.putString("call_patient_name", patientName).commit();
  }

  public static boolean isCallRunning() {
    return prefs.getBoolean("is_call_running", false);
  }

  /**
   * Defaults to 1 when unset; for example, after put("pageNumber", 3) this returns 3.
   */
  public static int getPageNumber() {
    return prefs.getInt("pageNumber", 1);
  }

  public static boolean isLogin() {
    return prefs.getBoolean("isLogin", false);
  }

  public static void setLogin(boolean isLogin) {
    editor.putBoolean("isLogin", isLogin).commit();
  }

  /**
   * Stores an int under any key; it is the only int writer in this class, so it is how
   * "pageNumber" gets set.
   */
  public static void put(String key, int value) {
    editor.putInt(key, value).commit();
  }

  /**
   * All string setters below delegate here, so each one commits immediately under its own fixed
   * key.
   */
  private static void putString(String key, String value) {
    editor.putString(key, value).commit();
  }

  public static void setUserId(String value) {
    putString("userId", value);
  }

  public static void setUserName(String value) {
    putString("userName", value);
  }

  public static void setUserPhone(String value) {
    putString("userPhone", value);
  }

  public static void setUserEmail(String value) {
    putString("userEmail", value);
  }

  public static void setUserDetails(String value) {
    putString("userDetails", value);
  }

  public static void setUserPicture(String value) {
    putString("userPicture", value);
  }

  public static void setUserSpecialty(String value) {
    putString("userSpecialty", value);
  }

  public static void setUserType(String value) {
    putString("userType", value);
  }

  public static void setUserBMDC(String value) {
    putString("userBMDC", value);
  }

  public static void setUserPush(String value) {
    putString("userPush", value);
  }

  public static void setUserStatus(String value) {
    putString("userStatus", value);
  }

  public static void setUserIdentifier(String value) {
    putString("userIdentifier", value);
  }

  public static void setUserToken(String value) {
    putString("userToken", value);
  }

  public static void setUserUUID(String value) {
    putString("userUUID", value);
  }
}
