/*
 * Keeps the dose and duration cards in step with a dose spinner and writes the chosen item's text
 * into a shared reference that other code reads later. The write-your-own entry shows the dose
 * card. Any entry containing Continue hides both cards. Every other entry hides the dose card and
 * shows the duration card.
 */
package app.prescription.coroutines;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DoseDurationSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CardView doseCard;
    public final CardView durationCard;
    public final Ref.ObjectRef<String> selectedDose;

    public DoseDurationSpinnerListener(Ref.ObjectRef<String> selectedDose, CardView doseCard, CardView durationCard) {
        this.selectedDose = selectedDose;
        this.doseCard = doseCard;
        this.durationCard = durationCard;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Ref.ObjectRef<String> selection = this.selectedDose;
        Object itemAtPosition = adapterView != null ? adapterView.getItemAtPosition(position) : null;
        // String.valueOf turns a null adapter or item into the text "null", so the stored
        // selection is never a null reference and that case reaches the last branch.
        selection.element = String.valueOf(itemAtPosition);
        // Only the dose card changes here; the duration card keeps whatever visibility the
        // previous selection left.
        if (Intrinsics.areEqual((String) this.selectedDose.element, "Write Dose")) {
            FrameLayout frameLayout = this.doseCard;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "doseCard");
            frameLayout.setVisibility(0);
            return;
        }
        // The false flag makes this a case-sensitive substring test: "Continue" matches, but
        // "continue" does not.
        if (StringsKt.contains((String) this.selectedDose.element, "Continue", false)) {
            FrameLayout durationFrame = this.durationCard;
            Intrinsics.checkNotNullExpressionValue(durationFrame, "lDu");
            durationFrame.setVisibility(8);
            FrameLayout doseFrame = this.doseCard;
            Intrinsics.checkNotNullExpressionValue(doseFrame, "doseCard");
            doseFrame.setVisibility(8);
            return;
        }
        FrameLayout doseFrame = this.doseCard;
        Intrinsics.checkNotNullExpressionValue(doseFrame, "doseCard");
        doseFrame.setVisibility(8);
        FrameLayout durationFrame = this.durationCard;
        Intrinsics.checkNotNullExpressionValue(durationFrame, "lDu");
        durationFrame.setVisibility(0);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
