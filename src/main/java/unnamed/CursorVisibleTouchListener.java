/*
 * Touch listener for the prescription creation screen that makes the text cursor visible in one
 * input field. The field is picked by action: 0 for et_nvd, 1 for atv_on_exam, 2 for
 * atv_investigation, 3 for atv_cc, 4 for atv_diagnosis and 5 for et_note.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import kotlin.jvm.internal.Intrinsics;

public final class CursorVisibleTouchListener implements View.OnTouchListener {
    public final int action;
    public final Object activity;

    /**
     * The activity must be a PrescriptionCreate, and the action selects which of its fields this
     * listener is attached for.
     */
    public CursorVisibleTouchListener(int i, Object obj) {
        this.action = i;
        this.activity = obj;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.action) {
            case 1:
                // findCachedView is called on every touch. The null check throws a
                // NullPointerException if the id is not found in the current layout.
                MultiAutoCompleteTextView onExamView = (MultiAutoCompleteTextView) ((PrescriptionCreate) this.activity).findCachedView(R.id.atv_on_exam);
                Intrinsics.checkNotNullExpressionValue(onExamView, "atv_on_exam");
                onExamView.setCursorVisible(true);
                // Returning false leaves the event unconsumed, so the field's own touch handling
                // still runs after the cursor is shown.
                return false;
            case 2:
                MultiAutoCompleteTextView investigationView = (MultiAutoCompleteTextView) ((PrescriptionCreate) this.activity).findCachedView(R.id.atv_investigation);
                Intrinsics.checkNotNullExpressionValue(investigationView, "atv_investigation");
                investigationView.setCursorVisible(true);
                return false;
            case 3:
                MultiAutoCompleteTextView ccView = (MultiAutoCompleteTextView) ((PrescriptionCreate) this.activity).findCachedView(R.id.atv_cc);
                Intrinsics.checkNotNullExpressionValue(ccView, "atv_cc");
                ccView.setCursorVisible(true);
                return false;
            case 4:
                MultiAutoCompleteTextView diagnosisView = (MultiAutoCompleteTextView) ((PrescriptionCreate) this.activity).findCachedView(R.id.atv_diagnosis);
                Intrinsics.checkNotNullExpressionValue(diagnosisView, "atv_diagnosis");
                diagnosisView.setCursorVisible(true);
                return false;
            case 5:
                EditText noteView = (EditText) ((PrescriptionCreate) this.activity).findCachedView(R.id.et_note);
                Intrinsics.checkNotNullExpressionValue(noteView, "et_note");
                noteView.setCursorVisible(true);
                return false;
            // Case 0 comes last in the switch but works like the others, using a plain TextView
            // lookup for et_nvd.
            case 0:
                TextView nvdView = (TextView) ((PrescriptionCreate) this.activity).findCachedView(R.id.et_nvd);
                Intrinsics.checkNotNullExpressionValue(nvdView, "et_nvd");
                nvdView.setCursorVisible(true);
                return false;
            default:
                throw null;
        }
    }
}
