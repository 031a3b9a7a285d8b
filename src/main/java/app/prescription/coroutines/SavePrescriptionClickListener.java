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

import p.l.b.d;
import p.l.b.g;

/**
 * Checks the dosage dialog and, when the checks pass, builds an updated Drugs entry and launches
 * UpdateDrugCoroutine with it.
 */
public final class SavePrescriptionClickListener implements View.OnClickListener {
    public final PrescriptionCreate activity;
    public final EditText adviceET;
    public final g dose;
    public final EditText doseET;
    public final g duration;
    public final Dialog dialog;
    public final g instruction;
    public final Drugs prescriptionData;
    public final RadioGroup durationRg;
    public final EditText days;
    public final EditText inET;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppLogger.logDebug("PrescriptionCreate", "on Dosage & Instruction Save: Dose: " + ((String) this.dose.e) + " ... Instruction: " + ((String) this.instruction.e) + " ... ");
        g durationRef = this.duration;
        Dialog currentDialog = this.dialog;
        RadioGroup radioGroup = this.durationRg;
        d.d(radioGroup, "durationRg");
        // The duration holder is refreshed from the checked radio button's text on every click,
        // before any check runs.
        durationRef.e = ((RadioButton) currentDialog.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
        // The placeholder dose blocks saving: the user gets a toast and nothing is built.
        if (d.a((String) this.dose.e, "--Select Dose--")) {
            AppLogger.showToast(this.activity, "Please select dose", 0);
        } else if (d.a((String) this.dose.e, "Write Dose") && TextUtils.isEmpty(this.doseET.getText().toString())) {
            EditText editText = this.doseET;
            d.d(editText, "doseET");
            editText.setError("Please provide dosage");
        } else {
            String durationText = "";
            // When a count is entered, days and month/s append a unit, so 5 becomes "5 days" or "5
            // month/s". For continues the count is ignored.
            if (!TextUtils.isEmpty(this.days.getText().toString())) {
                String selectedDuration = (String) this.duration.e;
                if (d.a(selectedDuration, this.activity.getString(R.string.label_days))) {
                    StringBuilder builder = new StringBuilder("");
                    builder.append((Object) this.days.getText());
                    builder.append(" days");
                    durationText = builder.toString();
                } else if (d.a(selectedDuration, this.activity.getString(R.string.label_month_s))) {
                    StringBuilder builder = new StringBuilder("");
                    builder.append((Object) this.days.getText());
                    builder.append(" month/s");
                    durationText = builder.toString();
                } else if (d.a(selectedDuration, this.activity.getString(R.string.label_continues))) {
                    // The text keeps its leading space and becomes " continue".
                    durationText = "".concat(" continue");
                }
            } else if (d.a((String) this.duration.e, this.activity.getString(R.string.label_continues))) {
                durationText = "".concat(" continue");
            }
            // Write Instruction takes the typed text, the food placeholder becomes empty, and any
            // other choice is stored unchanged.
            String instructionText = d.a((String) this.instruction.e, "Write Instruction") ? this.inET.getText().toString() : d.a((String) this.instruction.e, "--Select Food Instruction--") ? "" : (String) this.instruction.e;
            // The dose comes from the typed field only for Write Dose; otherwise the spinner text
            // is used.
            String doseText = d.a((String) this.dose.e, "Write Dose") ? this.doseET.getText().toString() : (String) this.dose.e;
            EditText adviceField = this.adviceET;
            d.d(adviceField, "adviceET");
            CharSequence text = adviceField.getText();
            d.d(text, "adviceET.text");
            // Ids and names are copied from the original entry. genericId and companyId are passed
            // as strings, and empty advice becomes null.
            Drugs drugs = new Drugs(this.prescriptionData.drugsId, this.activity.appointmentId, this.prescriptionData.brandId, this.prescriptionData.brandName, String.valueOf(this.prescriptionData.genericId), this.prescriptionData.genericName, String.valueOf(this.prescriptionData.companyId), this.prescriptionData.companyName, this.prescriptionData.strength, this.prescriptionData.form, doseText, durationText, instructionText, text.length() > 0 ? this.adviceET.getText().toString() : null);
            PrescriptionCreate prescriptionCreate = this.activity;
            Dialog saveDialog = this.dialog;
            // The dialog is handed to the coroutine; this listener does not dismiss it.
            n.c.t.a.a.x(j.q.n_2.a(prescriptionCreate), null, null, new UpdateDrugCoroutine(prescriptionCreate, drugs, saveDialog, null), 3, null);
        }
    }

    public SavePrescriptionClickListener(PrescriptionCreate prescriptionCreate, g doseRef, g instructionRef, g durationRef, Dialog dialog, RadioGroup radioGroup, EditText doseEditText, EditText daysEditText, EditText instructionEditText, EditText adviceEditText, Drugs drugs) {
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
        this.prescriptionData = drugs;
    }
}
