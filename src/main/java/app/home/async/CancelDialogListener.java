/*
 * Closes the AlertDialog given at construction when the view it is attached to is clicked; the
 * clicked view itself is not used.
 */
package app.home.async;

import android.app.AlertDialog;
import android.view.View;

public final class CancelDialogListener implements View.OnClickListener {

  public final AlertDialog dialog;

  public CancelDialogListener(AlertDialog alertDialog) {
    this.dialog = alertDialog;
  }

  @Override public final void onClick(View it) {
    this.dialog.dismiss();
  }
}
