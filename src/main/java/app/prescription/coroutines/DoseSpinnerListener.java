/*
 * Updates the dose and duration cards when a dose spinner item is chosen, and stores the item's
 * text in a shared reference for later reads. The write-your-own entry reveals the dose card. An
 * entry containing Continue hides only the duration card. Anything else hides the dose card and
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

public final class DoseSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CardView doseCard;
    public final CardView durationCard;
    public final Ref.ObjectRef<String> selectedDose;

    public DoseSpinnerListener(Ref.ObjectRef<String> selectedDose, CardView doseCard, CardView durationCard) {
        this.selectedDose = selectedDose;
        this.doseCard = doseCard;
        this.durationCard = durationCard;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Ref.ObjectRef<String> selection = this.selectedDose;
        Object itemAtPosition = adapterView != null ? adapterView.getItemAtPosition(position) : null;
        // A null adapter or item is stored as the text "null" by String.valueOf and falls through
        // to the last branch.
        selection.element = String.valueOf(itemAtPosition);
        if (Intrinsics.areEqual((String) this.selectedDose.element, "Write Dose")) {
            FrameLayout frameLayout = this.doseCard;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "doseCard");
            frameLayout.setVisibility(0);
            return;
        }
        String selected = (String) this.selectedDose.element;
        // This check cannot fail, since the element was just set from String.valueOf.
        Intrinsics.checkNotNull(selected);
        if (StringsKt.contains(selected, "Continue", false)) {
            FrameLayout durationFrame = this.durationCard;
            Intrinsics.checkNotNullExpressionValue(durationFrame, "lDu");
            // Unlike the final branch, this one leaves the dose card untouched, so it keeps its
            // prior visibility.
            durationFrame.setVisibility(8);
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
