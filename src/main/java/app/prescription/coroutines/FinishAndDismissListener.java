/*
 * Click listener that finishes the prescription activity and then dismisses the dialog.
 */
package app.prescription.coroutines;

import android.app.Dialog;
import android.view.View;

import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionActivity;

public final class FinishAndDismissListener implements View.OnClickListener {
    public final PrescriptionActivity activity;
    public final Dialog dialog;

    public FinishAndDismissListener(PrescriptionActivity prescriptionActivity, Dialog dialog) {
        this.activity = prescriptionActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
        // finish() only asks for the activity to close, so the dialog is still open here and is
        // dismissed next.
        this.dialog.dismiss();
    }
}
