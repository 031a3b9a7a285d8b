/*
 * Shows or hides the days card when the selection in a dialog's radio group changes. If the
 * checked button's label equals the activity's continues string, the days text is cleared and the
 * card is hidden. Any other choice makes the card visible again.
 */
package app.prescription.coroutines;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import kotlin.jvm.internal.Intrinsics;

public final class DaysRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final PrescriptionCreate activity;
    public final CardView daysCV;
    public final EditText days;
    public final Dialog dialog;

    public DaysRadioListener(PrescriptionCreate prescriptionCreate, Dialog dialog, EditText editText, CardView cardView) {
        this.activity = prescriptionCreate;
        this.dialog = dialog;
        this.days = editText;
        this.daysCV = cardView;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Dialog currentDialog = this.dialog;
        Intrinsics.checkNotNullExpressionValue(radioGroup, "group");
        // The checked button is found through the dialog, not the group, and matched by its
        // visible text against the localized string, so both labels must match exactly.
        if (Intrinsics.areEqual(((RadioButton) currentDialog.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString(), this.activity.getString(R.string.label_continues))) {
            EditText editText = this.days;
            Intrinsics.checkNotNullExpressionValue(editText, "days");
            // Clearing the field means a count typed before continues was picked is not kept.
            editText.getText().clear();
            FrameLayout frameLayout = this.daysCV;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "daysCV");
            // 8 is View.GONE, so the hidden card takes no layout space.
            frameLayout.setVisibility(8);
            return;
        }
        FrameLayout frameLayout = this.daysCV;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "daysCV");
        // 0 is View.VISIBLE; the days text stays as the user left it.
        frameLayout.setVisibility(0);
    }
}
