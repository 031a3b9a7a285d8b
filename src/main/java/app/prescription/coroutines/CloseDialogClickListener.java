package app.prescription.coroutines;

import android.app.Dialog;
import android.view.View;

/**
 * Simple listener that closes a dialog when its close button is clicked.
 */

public final class CloseDialogClickListener implements View.OnClickListener {
    /**
     * Only this dialog is closed, whichever view triggered the click.
     */
    public final Dialog dialog;

    public CloseDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
