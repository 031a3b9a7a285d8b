/*
 * Builds and shows a dialog for editing one drug's dose, food instruction, duration and advice.
 * The dialog is filled in from the drug's fields, and its spinners and duration radio group are
 * wired to listener classes. Everything goes to UpdateDrugClickListener for saving. Ref.ObjectRef
 * boxes for dose, instruction and duration are shared by reference between those listeners and the
 * save handler, so a value written by one is what the others read.
 */
package app.prescription.coroutines

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.cardview.widget.CardView
import app.model.Drugs
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate
import kotlin.jvm.internal.Ref

/**
 * Implementing (Drugs) -> Unit lets an instance be passed wherever a per-drug callback is
 * expected; each call builds a fresh dialog.
 */
class DrugInstructionDialog(private val prescriptionCreate: PrescriptionCreate) :
    (Drugs) -> Unit {
    override fun invoke(drugs: Drugs) {
        val dialog = Dialog(prescriptionCreate)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_drug_instruction)

        val dosage: Spinner = dialog.findViewById(R.id.sp_dosage)
        val cvDose = dialog.findViewById<CardView>(R.id.cv_dose)
        val etDose = dialog.findViewById<EditText>(R.id.et_dose)
        val cvIns = dialog.findViewById<CardView>(R.id.cv_ins)
        val etIns = dialog.findViewById<EditText>(R.id.et_ins)
        val instruction: Spinner = dialog.findViewById(R.id.sp_fi)
        val cvAdvice: CardView = dialog.findViewById(R.id.cv_advice)
        val etAdvice = dialog.findViewById<EditText>(R.id.et_advice)
        val btnSave = dialog.findViewById<Button>(R.id.btn_save)
        val etDuration: EditText = dialog.findViewById(R.id.et_duration)
        val cvDuration: CardView = dialog.findViewById(R.id.cv_duration)
        val cvDurationRadio: CardView = dialog.findViewById(R.id.cv_duration_rg)
        val rgDuration: RadioGroup = dialog.findViewById(R.id.rg_duration)
        val rbDay = dialog.findViewById<RadioButton>(R.id.rb_day)
        val rbMonth = dialog.findViewById<RadioButton>(R.id.rb_month)
        val rbContinue: RadioButton = dialog.findViewById(R.id.rb_continue)

        // Dose and instruction boxes start from the drug's stored values; the duration box starts
        // with no value here.
        val dose = Ref.ObjectRef<String>()
        dose.element = drugs.dose
        val insValue = Ref.ObjectRef<String>()
        insValue.element = drugs.instruction
        val duration = Ref.ObjectRef<String>()
        // Used only for membership tests, to decide whether a stored value matches a preset
        // spinner entry or must go into a free-text field.
        val doseArray = prescriptionCreate.resources.getStringArray(
            R.array.dosage
        )
        val insArray = prescriptionCreate.resources.getStringArray(
            R.array.food_instruction
        )

        // The advice card is visible only for non-null, non-empty advice, but the text field is
        // set in both cases.
        if (drugs.advice != null && drugs.advice != "") {
            cvAdvice.visibility = View.VISIBLE
        } else
            cvAdvice.visibility = View.GONE
        etAdvice.setText(drugs.advice)

        // A "10 days" value puts "10" in the field and checks the day button, because it has a
        // space and contains "days". "N/A" leaves the field empty, and with neither unit matched
        // the duration card is hidden and "continue" is checked. A null duration passes the first
        // test but skips all of this.
        if (drugs.duration != "") {
            val durStr = drugs.duration
            if (durStr != null) {
                when {
                    durStr.contains(" ") -> {
                        val split = durStr.split(" ")
                        etDuration.setText(split[0])
                    }
                    durStr != "N/A" -> {
                        etDuration.setText(durStr)
                    }
                }
                when {
                    // Days is tested before the month label, so a value containing both checks the
                    // day button.
                    durStr.contains("days", ignoreCase = true) -> rbDay.isChecked = true
                    durStr.contains(prescriptionCreate.getString(R.string.label_month_s), ignoreCase = true) -> rbMonth.isChecked = true
                    else -> {
                        cvDuration.visibility = View.GONE
                        rbContinue.isChecked = true
                    }
                }
            }
        }

        val dosageAdapter = ArrayAdapter.createFromResource(
            prescriptionCreate, R.array.dosage,
            android.R.layout.simple_spinner_item
        )
        dosageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        dosage.adapter = dosageAdapter
        // A preset dose selects its own entry. Any other value, null included, is copied into the
        // dose text field, and the spinner moves to "Write Dose".
        if (doseArray.contains(drugs.dose)) {
            val spinnerPosition = dosageAdapter.getPosition(dose.element)
            dosage.setSelection(spinnerPosition)
        } else {
            etDose.setText(drugs.dose)
            dosage.setSelection(dosageAdapter.getPosition("Write Dose"))
        }

        val insAdapter = ArrayAdapter.createFromResource(
            prescriptionCreate,
            R.array.food_instruction,
            android.R.layout.simple_spinner_item
        )
        insAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        instruction.adapter = insAdapter
        // Null or empty instructions select the placeholder entry. Unknown text is copied into the
        // instruction field unless it is "N/A", and "Write Instruction" is selected.
        if (!drugs.instruction.isNullOrEmpty()) {
            if (insArray.contains(drugs.instruction)) {
                instruction.setSelection(insAdapter.getPosition(insValue.element))
            } else if (drugs.instruction == "") {
                instruction.setSelection(insAdapter.getPosition("--Select Food Instruction--"))
            } else {
                if (drugs.instruction != "N/A") {
                    etIns.setText(drugs.instruction)
                }
                instruction.setSelection(insAdapter.getPosition("Write Instruction"))
            }
        } else instruction.setSelection(insAdapter.getPosition("--Select Food Instruction--"))
        // The radio buttons were pre-checked before this listener is attached, so that
        // pre-checking does not trigger it.
        rgDuration.setOnCheckedChangeListener(
            DaysRadioListener(
                prescriptionCreate,
                dialog,
                etDuration,
                cvDuration
            )
        )

        // These listeners receive the same dose and instruction boxes that the save listener
        // reads, along with the cards they may show or hide.
        dosage.onItemSelectedListener =
            DoseSpinnerListener(dose, cvDose, cvDurationRadio)
        instruction.onItemSelectedListener =
            InstructionSpinnerListener(insValue, cvIns)
        // The save listener gets every editable view, the radio group, the shared boxes and the
        // original drug object, so it can gather the edited values at click time.
        btnSave.setOnClickListener(
            UpdateDrugClickListener(
                prescriptionCreate,
                dose,
                insValue,
                duration,
                dialog,
                rgDuration,
                etDose,
                etDuration,
                etIns,
                etAdvice,
                drugs
            )
        )

        // Shown only after all views are filled and every listener is attached.
        dialog.show()
    }
}
