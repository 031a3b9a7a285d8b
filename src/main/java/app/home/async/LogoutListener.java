/*
 * Handles the confirm click of a yes/no dialog. When AppLogger.isConnected returns true, it shows
 * the progress bar, hides the yes and no buttons in the dialog's view, and launches
 * RemovePushIdCoroutineKt.removePushId in the activity's lifecycle scope with the activity, dialog
 * and view. Otherwise it shows a separate message dialog whose connect button opens the wireless
 * settings screen.
 */
package app.home.async;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity;

import app.common.AppLogger;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LogoutListener implements View.OnClickListener {

  public final HomeActivity activity;

  public final View view;

  public final AlertDialog dialog;

  public LogoutListener(HomeActivity activity, View view, AlertDialog alertDialog) {
    this.activity = activity;
    this.view = view;
    this.dialog = alertDialog;
  }

  @Override public final void onClick(View it) {
    if (AppLogger.isConnected(this.activity)) {
      // Show progress and hide the buttons while the work runs in the activity's lifecycle scope
      if (this.view != null) {
        ProgressBar progress = (ProgressBar) this.view.findViewById(R.id.progress);
        if (progress != null) {
          progress.setVisibility(View.VISIBLE);
        }
      }
      if (this.view != null) {
        TextView quitYes = (TextView) this.view.findViewById(R.id.quit_yes);
        if (quitYes != null) {
          quitYes.setVisibility(View.GONE);
        }
      }
      if (this.view != null) {
        TextView quitNo = (TextView) this.view.findViewById(R.id.quit_no);
        if (quitNo != null) {
          quitNo.setVisibility(View.GONE);
        }
      }
      // Work in the lifecycle scope is cancelled if the activity is destroyed. The dialog is not
      // dismissed here; it and the view are handed to the coroutine.
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE,
          CoroutineStart.DEFAULT, (scope, continuation) -> RemovePushIdCoroutineKt.removePushId(this.activity, this.dialog, this.view, continuation));
      return;
    }
    // This path leaves the original dialog open and inflates a second dialog on top of it.
    View inflate = this.activity.getLayoutInflater().inflate(R.layout.message_show, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setView(inflate);
    AlertDialog create = builder.create();
    ((TextView) inflate.findViewById(R.id.connect_button)).setOnClickListener(
        new View.OnClickListener() {

          @Override public final void onClick(View it) {
            LogoutListener.this.activity.startActivity(
                new Intent("android.settings.WIRELESS_SETTINGS"));
          }
        });
    Window window = create.getWindow();
    if (window != null) {
      // A transparent window background lets the inflated layout supply the dialog's visible
      // shape.
      window.setBackgroundDrawable(new ColorDrawable(0));
    }
    create.show();
  }
}
