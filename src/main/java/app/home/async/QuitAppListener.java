/*
 * On click, closes the given dialog and then calls finishAffinity. That finishes the activity and
 * every activity below it in the current task with the same affinity, which closes the app's
 * screens.
 */
package app.home.async;

import android.app.AlertDialog;
import android.view.View;

import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity;

public final class QuitAppListener implements View.OnClickListener {

  public final HomeActivity activity;

  public final AlertDialog dialog;

  public QuitAppListener(HomeActivity activity, AlertDialog alertDialog) {
    this.activity = activity;
    this.dialog = alertDialog;
  }

  @Override public final void onClick(View it) {
    this.dialog.dismiss();
    this.activity.finishAffinity();
  }
}
