/*
 * Hands a prescription's text sections to an edit coroutine when a dialog button is pressed. The
 * constructor captures the strings, and each click launches a new EditPrescriptionCoroutine on the
 * activity's lifecycle scope. The dialog is then dismissed without waiting for that coroutine.
 */
package app.prescription.coroutines;

import android.content.DialogInterface;

import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Confirmation listener that launches {@link EditPrescriptionCoroutine} and dismisses the dialog.
 */

public final class ConfirmPrescriptionListener implements DialogInterface.OnClickListener {
    /**
     * Values are captured once at construction, so form edits made after this listener is built
     * are not seen here.
     */
    public final PrescriptionCreate activity;
    public final String cc;
    public final String onExam;
    public final String diagnosis;
    public final String investigation;
    public final String note;
    public final String nextVisit;


    public ConfirmPrescriptionListener(
            PrescriptionCreate activity,
            String cc,
            String onExam,
            String diagnosis,
            String investigation,
            String note,
            String nextVisit) {
        this.activity = activity;
        this.cc = cc;
        this.onExam = onExam;
        this.diagnosis = diagnosis;
        this.investigation = investigation;
        this.note = note;
        this.nextVisit = nextVisit;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The lifecycle scope ties the job to the activity, so it is cancelled if the activity is
        // destroyed; each click builds a fresh coroutine object and suspends on its edit call.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this.activity),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (scope, continuation) -> new EditPrescriptionCoroutine(
                        activity,
                        cc,
                        onExam,
                        diagnosis,
                        investigation,
                        note,
                        nextVisit).edit(continuation));
        // Runs as soon as launch returns, before the edit finishes; the which argument is ignored,
        // so any button wired to this listener confirms.
        dialogInterface.dismiss();
    }
}
