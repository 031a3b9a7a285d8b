// A stand-in for the app-update check library's VersionControl (not the real library, which is
// not served here). The real one asks the app store for the newest published version; there is
// no store to ask here, so the check only logs what it was asked and never prompts for an update.
package com.soumik.versionControl.classes;

import android.app.Activity;
import android.util.Log;

public final class VersionControl {

  private VersionControl() {
  }

  public static void checkVersion(Activity activity, int versionCode, String versionName,
      String appName, int icon, int interval) {
    Log.d("VersionControl", "Update check for " + appName + " (" + activity.getPackageName()
        + ") at version " + versionCode + "/" + versionName + ": no app store here, no update");
  }
}
