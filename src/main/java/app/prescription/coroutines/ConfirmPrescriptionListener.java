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
     * These values are fixed at construction and passed unchanged to EditPrescriptionCoroutine.
     */
    public final PrescriptionCreate activity;
    public final String drugName;
    public final String dose;
    public final String instruction;
    public final String duration;
    public final String advice;
    public final String dosageForm;


    public ConfirmPrescriptionListener(
            PrescriptionCreate activity,
            String drugName,
            String dose,
            String instruction,
            String duration,
            String advice,
            String dosageForm) {
        this.activity = activity;
        this.drugName = drugName;
        this.dose = dose;
        this.instruction = instruction;
        this.duration = duration;
        this.advice = advice;
        this.dosageForm = dosageForm;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PrescriptionCreate activity = this.activity;
        String drugName = this.drugName;
        String dose = this.dose;
        String instruction = this.instruction;
        String duration = this.duration;
        String advice = this.advice;
        String dosageForm = this.dosageForm;
        // This launch does not wait for the edit to finish.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(activity),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (scope, continuation) -> new EditPrescriptionCoroutine(
                        activity,
                        drugName,
                        dose,
                        instruction,
                        duration,
                        advice,
                        dosageForm).edit(continuation));
        // The dialog is dismissed immediately after the launch, whatever the coroutine's outcome.
        dialogInterface.dismiss();
    }
}
