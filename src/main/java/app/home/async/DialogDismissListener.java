/*
 * Dismisses the AlertDialog it was built with on any click; the clicked view is not used.
 */
package app.home.async;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

  public final AlertDialog dialog;

  public DialogDismissListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View it) {
    this.dialog.dismiss();
  }
}
