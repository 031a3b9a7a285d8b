/*
 * Shared stateless button handler that closes whichever dialog was clicked, ignoring which button
 * it was.
 */
package app.prescription.coroutines;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
