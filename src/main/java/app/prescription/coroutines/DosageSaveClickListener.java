/*
 * Validates the dosage dialog's inputs for one selected drug and turns them into a Drugs record
 * that a coroutine saves. The dose, instruction and duration choices sit in shared Ref.ObjectRef
 * holders. onClick writes the duration from the checked radio button, checks the dose, and builds
 * the duration and instruction strings. It then launches InsertDrugsCoroutine and passes both
 * dialogs on to it.
 */
package app.prescription.coroutines;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.data.models.responses.SearchData;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import app.common.AppLogger;
import app.model.Drugs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Listener for the Save button in the dosage details dialog.
 * Handles saving the selected drug with dosage, duration, and instruction details.
 */
public final class DosageSaveClickListener implements View.OnClickListener {
    public final PrescriptionCreate activity;
    /**
     * Mutable holders shared by reference; their element values are read at click time, not at
     * construction.
     */
    public final Ref.ObjectRef<String> doseSpinner;
    public final Ref.ObjectRef<String> instructionSpinner;
    public final Ref.ObjectRef<String> durationSpinner;
    public final Dialog dialog;
    public final RadioGroup durationGroup;
    public final EditText doseEditText;
    public final EditText daysEditText;
    public final EditText instructionEditText;
    public final EditText adviceEditText;
    public final SearchData searchData;
    public final Dialog parentDialog;

    public DosageSaveClickListener(
            PrescriptionCreate activity,
            Ref.ObjectRef<String> doseSpinner,
            Ref.ObjectRef<String> instructionSpinner,
            Ref.ObjectRef<String> durationSpinner,
            Dialog dialog,
            RadioGroup durationGroup,
            EditText doseEditText,
            EditText daysEditText,
            EditText instructionEditText,
            EditText adviceEditText,
            SearchData searchData,
            Dialog parentDialog) {
        this.activity = activity;
        this.doseSpinner = doseSpinner;
        this.instructionSpinner = instructionSpinner;
        this.durationSpinner = durationSpinner;
        this.dialog = dialog;
        this.durationGroup = durationGroup;
        this.doseEditText = doseEditText;
        this.daysEditText = daysEditText;
        this.instructionEditText = instructionEditText;
        this.adviceEditText = adviceEditText;
        this.searchData = searchData;
        this.parentDialog = parentDialog;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logDebug("PrescriptionCreate",
                "on Dosage & Instruction Save: Dose: " + doseSpinner.element + " ... Instruction: " + instructionSpinner.element + " ... ");

        // Get selected duration type from radio group
        Ref.ObjectRef<String> duration = this.durationSpinner;
        // Written before validation, so durationSpinner holds the radio label even when the click
        // then stops on a dose error; a radio button must be checked, since
        // getCheckedRadioButtonId gives -1 when none is.
        duration.element = ((RadioButton) this.dialog.findViewById(this.durationGroup.getCheckedRadioButtonId()))
                .getText().toString();

        // Branch based on dose selection
        if (Intrinsics.areEqual(this.doseSpinner.element, "--Select Dose--")) {
            // The placeholder entry counts as no choice; the toast blocks the save and nothing is
            // inserted.
            AppLogger.showToast(this.activity, "Please select dose", 0);
            return;
        } else if (Intrinsics.areEqual(this.doseSpinner.element, "Write Dose")) {
            EditText doseField = this.doseEditText;

            // Only a zero-length field fails, so a dose made of spaces passes this check and is
            // saved as typed.
            if (TextUtils.isEmpty(doseField.getText().toString())) {
                doseField = this.doseEditText;

                String error = "Please provide dosage";
                doseField.setError(error);
                return;
            }
        }
        EditText field = this.daysEditText;

        // Duration text: typing 5 with the days radio gives "5 days", and 2 with months gives "2
        // month/s". The continues radio gives " continue", with a leading space, whether or not a
        // number was typed. An empty field with any other radio leaves it empty.
        String days = "";
        if (!TextUtils.isEmpty(field.getText().toString())) {
            if (Intrinsics.areEqual(this.durationSpinner.element, this.activity.getString(R.string.label_days))) {
                field = this.daysEditText;
                days = field.getText() + " days";
            } else if (Intrinsics.areEqual(this.durationSpinner.element, this.activity.getString(R.string.label_month_s))) {
                field = this.daysEditText;
                days = field.getText() + " month/s";
            } else if (Intrinsics.areEqual(this.durationSpinner.element, this.activity.getString(R.string.label_continues))) {
                days = " continue";
            }
        } else if (Intrinsics.areEqual(this.durationSpinner.element, this.activity.getString(R.string.label_continues))) {
            days = " continue";
        }
        String instruction;
        // The two placeholder entries map to the typed text or to an empty string; any other
        // spinner entry is used as the instruction verbatim.
        if (Intrinsics.areEqual(this.instructionSpinner.element, "Write Instruction")) {
            field = this.instructionEditText;
            instruction = field.getText().toString();
        } else if (Intrinsics.areEqual(this.instructionSpinner.element, "--Select Food Instruction--")) {
            instruction = "";
        } else {
            instruction = this.instructionSpinner.element;
        }

        // Same rule as the validation above: the typed dose replaces the spinner value only for
        // Write Dose.
        String doseValue = Intrinsics.areEqual(this.doseSpinner.element, "Write Dose")
                ? this.doseEditText.getText().toString()
                : this.doseSpinner.element;

        // Advice stays null, not an empty string, when the field has no text.
        String adviceValue = null;
        field = this.adviceEditText;

        CharSequence adviceText = field.getText();

        if (adviceText.length() > 0) {
            field = this.adviceEditText;

            adviceValue = field.getText().toString();
        }

        // Ids from the search result are turned into strings with String.valueOf, and the record
        // is tied to the activity's current appointmentId.
        Drugs drug = new Drugs(
                0,
                this.activity.appointmentId,
                String.valueOf(this.searchData.getBrandId()),
                this.searchData.getBrandName(),
                String.valueOf(this.searchData.getGenericId()),
                this.searchData.getGenericName(),
                String.valueOf(this.searchData.getCompanyId()),
                this.searchData.getCompanyName(),
                this.searchData.getStrength(),
                this.searchData.getForm(),
                doseValue,
                days,
                instruction,
                adviceValue
        );

        PrescriptionCreate activity = this.activity;
        // The insert runs on the activity's lifecycle scope and is cancelled with it; this dialog
        // and the parent dialog are passed to the coroutine, and neither is dismissed here.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(activity),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (scope, continuation) -> new InsertDrugsCoroutine(activity, drug, this.dialog, this.parentDialog).execute(continuation)
        );
    }
}
