/*
 * Handles the save click of a dose-and-instruction dialog. It reads the current choices from
 * shared references and fields, checks the dose, and builds an updated Drugs record for the
 * activity's appointment. It then launches UpdateDrugCoroutine to save that record. A failed check
 * shows a toast or a field error and saves nothing.
 */
package app.prescription.coroutines;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import app.common.AppLogger;
import app.model.Drugs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class UpdateDrugClickListener implements View.OnClickListener {
    public final PrescriptionCreate activity;
    public final EditText adviceET;
    public final Ref.ObjectRef<String> dose;
    public final EditText doseET;
    public final Ref.ObjectRef<String> duration;
    public final Dialog dialog;
    public final Ref.ObjectRef<String> instruction;
    public final Drugs drug;
    public final RadioGroup durationRg;
    public final EditText days;
    public final EditText inET;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppLogger.logDebug("PrescriptionCreate", "on Dosage & Instruction Save: Dose: " + ((String) this.dose.element) + " ... Instruction: " + ((String) this.instruction.element) + " ... ");
        Ref.ObjectRef<String> durationRef = this.duration;
        Dialog currentDialog = this.dialog;
        RadioGroup radioGroup = this.durationRg;
        Intrinsics.checkNotNullExpressionValue(radioGroup, "durationRg");
        // Duration is read again from the checked radio button's label on every click, replacing
        // whatever the reference held.
        durationRef.element = ((RadioButton) currentDialog.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
        // The placeholder counts as no dose; the toast uses the short length (0) and nothing is
        // saved.
        if (Intrinsics.areEqual((String) this.dose.element, "--Select Dose--")) {
            AppLogger.showToast(this.activity, "Please select dose", 0);
        } else if (Intrinsics.areEqual((String) this.dose.element, "Write Dose") && TextUtils.isEmpty(this.doseET.getText().toString())) {
            // With the write-your-own entry, an empty dose field blocks saving and marks the field
            // with an error.
            EditText editText = this.doseET;
            Intrinsics.checkNotNullExpressionValue(editText, "doseET");
            editText.setError("Please provide dosage");
        } else {
            // durationText stays empty unless a count is typed or continues is checked.
            String durationText = "";
            // With "5" typed and the days label checked the text is "5 days"; with the month label
            // it is "5 month/s".
            if (!TextUtils.isEmpty(this.days.getText().toString())) {
                String selectedDuration = (String) this.duration.element;
                if (Intrinsics.areEqual(selectedDuration, this.activity.getString(R.string.label_days))) {
                    StringBuilder builder = new StringBuilder("");
                    builder.append((Object) this.days.getText());
                    builder.append(" days");
                    durationText = builder.toString();
                } else if (Intrinsics.areEqual(selectedDuration, this.activity.getString(R.string.label_month_s))) {
                    StringBuilder builder = new StringBuilder("");
                    builder.append((Object) this.days.getText());
                    builder.append(" month/s");
                    durationText = builder.toString();
                } else if (Intrinsics.areEqual(selectedDuration, this.activity.getString(R.string.label_continues))) {
                    // This text starts with a space (" continue"), here and below, and any typed
                    // count is dropped.
                    durationText = "".concat(" continue");
                }
            } else if (Intrinsics.areEqual((String) this.duration.element, this.activity.getString(R.string.label_continues))) {
                durationText = "".concat(" continue");
            }
            // Write Instruction takes the typed text, the placeholder becomes an empty string, and
            // any other entry is used as it stands.
            String instructionText = Intrinsics.areEqual((String) this.instruction.element, "Write Instruction") ? this.inET.getText().toString() : Intrinsics.areEqual((String) this.instruction.element, "--Select Food Instruction--") ? "" : (String) this.instruction.element;
            // Typed text replaces the write-your-own entry; the placeholder case was already
            // rejected above.
            String doseText = Intrinsics.areEqual((String) this.dose.element, "Write Dose") ? this.doseET.getText().toString() : (String) this.dose.element;
            EditText adviceField = this.adviceET;
            Intrinsics.checkNotNullExpressionValue(adviceField, "adviceET");
            CharSequence text = adviceField.getText();
            Intrinsics.checkNotNullExpressionValue(text, "adviceET.text");
            // Ids and names are copied from the original drug, and the appointment id comes from
            // the activity. Generic and company ids become strings, and advice is null, not "",
            // when the field is empty.
            Drugs drugs = new Drugs(this.drug.drugsId, this.activity.appointmentId, this.drug.brandId, this.drug.brandName, String.valueOf(this.drug.genericId), this.drug.genericName, String.valueOf(this.drug.companyId), this.drug.companyName, this.drug.strength, this.drug.form, doseText, durationText, instructionText, text.length() > 0 ? this.adviceET.getText().toString() : null);
            PrescriptionCreate prescriptionCreate = this.activity;
            Dialog saveDialog = this.dialog;
            // The save runs in the activity's lifecycle scope; the dialog is handed to the
            // coroutine and is not dismissed by this listener.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(prescriptionCreate), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new UpdateDrugCoroutine(prescriptionCreate, drugs, saveDialog).execute(continuation));
        }
    }

    /**
     * Only stores its arguments; doseRef, instructionRef and durationRef share one type, so
     * swapping them would compile but mix the values.
     */
    public UpdateDrugClickListener(PrescriptionCreate prescriptionCreate, Ref.ObjectRef<String> doseRef, Ref.ObjectRef<String> instructionRef, Ref.ObjectRef<String> durationRef, Dialog dialog, RadioGroup radioGroup, EditText doseEditText, EditText daysEditText, EditText instructionEditText, EditText adviceEditText, Drugs drugs) {
        this.activity = prescriptionCreate;
        this.dose = doseRef;
        this.instruction = instructionRef;
        this.duration = durationRef;
        this.dialog = dialog;
        this.durationRg = radioGroup;
        this.doseET = doseEditText;
        this.days = daysEditText;
        this.inET = instructionEditText;
        this.adviceET = adviceEditText;
        this.drug = drugs;
    }
}
