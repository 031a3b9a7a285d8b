package app.prescription.coroutines;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import p.l.b.d;
import p.l.b.g;
import p.q.e;

/**
 * Writes the chosen dose text into the shared holder and toggles the dose and duration cards to
 * match.
 */
public final class DoseSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CardView doseCard;
    public final CardView durationCard;
    public final g selectedDose;

    public DoseSpinnerListener(g selectedDose, CardView doseCard, CardView durationCard) {
        this.selectedDose = selectedDose;
        this.doseCard = doseCard;
        this.durationCard = durationCard;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        g selection = this.selectedDose;
        Object itemAtPosition = adapterView != null ? adapterView.getItemAtPosition(position) : null;
        // A null adapter view stores the string "null", which matches none of the checks below and
        // falls through to the last branch.
        selection.e = String.valueOf(itemAtPosition);
        // Write Dose shows the dose card and leaves the duration card as it was.
        if (d.a((String) this.selectedDose.e, "Write Dose")) {
            FrameLayout frameLayout = this.doseCard;
            d.d(frameLayout, "doseCard");
            frameLayout.setVisibility(0);
            return;
        }
        String selected = (String) this.selectedDose.e;
        d.c(selected);
        // When the Continue test passes, only the duration card is hidden; the dose card keeps its
        // current state.
        if (e.b(selected, "Continue", false, 2)) {
            FrameLayout durationFrame = this.durationCard;
            d.d(durationFrame, "lDu");
            durationFrame.setVisibility(8);
            return;
        }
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
