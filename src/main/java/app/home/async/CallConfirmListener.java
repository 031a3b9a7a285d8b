/*
 * Confirms a call to the support number held in R.string.complain_phone before opening the phone
 * dialer. A click first closes the dialog passed in, then shows a Yes/No alert. Yes builds a tel:
 * URI from the same string resource and starts a dial intent, and No closes the alert through the
 * shared DismissClickListener.
 */
package app.home.async;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity;

public final class CallConfirmListener implements View.OnClickListener {

  public final HomeActivity activity;

  public final Dialog dialog;

  public CallConfirmListener(HomeActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    // The passed dialog is closed before the alert appears, so only the confirmation stays on
    // screen.
    dialog.dismiss();
    AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
    alert.setTitle("Call");
    StringBuilder sb = new StringBuilder();
    sb.append("Are you sure you want to call on ");
    sb.append(this.activity.getString(R.string.complain_phone));
    String message = sb.toString();
    alert.setMessage(message);
    alert.setIcon(R.drawable.ic_call);
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

      @Override public final void onClick(DialogInterface dialog1, int which) {
        StringBuilder sb = new StringBuilder();
        sb.append("tel:");
        sb.append(CallConfirmListener.this.activity.getString(R.string.complain_phone));
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse(sb.toString()));
        CallConfirmListener.this.activity.startActivity(callIntent);
        dialog1.dismiss();
      }
    };
    alert.setPositiveButton("Yes", onClickListener);
    DismissClickListener dismissClickListener = DismissClickListener.INSTANCE;
    alert.setNegativeButton("No", dismissClickListener);
    alert.create().show();
  }
}
