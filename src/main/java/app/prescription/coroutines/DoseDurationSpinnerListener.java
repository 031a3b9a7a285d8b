package app.prescription.coroutines;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import p.l.b.d;
import p.l.b.g;
import p.q.e;

/**
 * Works like the dose spinner listener, except that the Continue case hides both cards.
 */
public final class DoseDurationSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CardView doseCard;
    public final CardView durationCard;
    public final g selectedDose;

    public DoseDurationSpinnerListener(g selectedDose, CardView doseCard, CardView durationCard) {
        this.selectedDose = selectedDose;
        this.doseCard = doseCard;
        this.durationCard = durationCard;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        g selection = this.selectedDose;
        Object itemAtPosition = adapterView != null ? adapterView.getItemAtPosition(position) : null;
        // A null adapter view stores the string "null" and falls through to the final branch.
        selection.e = String.valueOf(itemAtPosition);
        if (d.a((String) this.selectedDose.e, "Write Dose")) {
            FrameLayout frameLayout = this.doseCard;
            d.d(frameLayout, "doseCard");
            frameLayout.setVisibility(0);
            return;
        }
        // On the Continue test, the duration and dose cards are hidden together.
        if (e.b((String) this.selectedDose.e, "Continue", false, 2)) {
            FrameLayout durationFrame = this.durationCard;
            d.d(durationFrame, "lDu");
            durationFrame.setVisibility(8);
            FrameLayout doseFrame = this.doseCard;
            d.d(doseFrame, "doseCard");
            doseFrame.setVisibility(8);
            return;
        }
        // Any other dose hides the free-text dose card and shows the duration card.
        FrameLayout doseFrame = this.doseCard;
        d.d(doseFrame, "doseCard");
        doseFrame.setVisibility(8);
        FrameLayout durationFrame = this.durationCard;
        d.d(durationFrame, "lDu");
        durationFrame.setVisibility(0);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
