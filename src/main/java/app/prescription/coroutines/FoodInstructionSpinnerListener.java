/*
 * Stores the food-instruction spinner's chosen text in a shared reference. It shows the
 * instruction card only for the write-your-own entry. Every other entry, including the
 * placeholder, hides the card.
 */
package app.prescription.coroutines;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FoodInstructionSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CardView instructionCard;
    public final Ref.ObjectRef<String> instructionSelection;

    public FoodInstructionSpinnerListener(Ref.ObjectRef<String> instructionSelection, CardView instructionCard) {
        this.instructionSelection = instructionSelection;
        this.instructionCard = instructionCard;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Ref.ObjectRef<String> selection = this.instructionSelection;
        Object itemAtPosition = adapterView != null ? adapterView.getItemAtPosition(position) : null;
        // A null adapter or item becomes the text "null", which hides the card.
        selection.element = String.valueOf(itemAtPosition);
        // Exact, case-sensitive match, so the spinner entry must read "Write Instruction" with the
        // same spacing.
        if (Intrinsics.areEqual((String) this.instructionSelection.element, "Write Instruction")) {
            FrameLayout frameLayout = this.instructionCard;
            Intrinsics.checkNotNullExpressionValue(frameLayout, "inCard");
            frameLayout.setVisibility(0);
            return;
        }
        FrameLayout frameLayout = this.instructionCard;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "inCard");
        // 8 is View.GONE; the card is hidden, but its contents are not cleared.
        frameLayout.setVisibility(8);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
