/*
 * Runs a drug search as the user types, choosing brand or generic search from the activity's
 * searchType. Each text change is first stored in the activity's searchText, which the tab
 * listener also reads. Queries shorter than three characters hide the list, progress bar and
 * header and show a minimum-length message instead. Longer queries go to the activity's search
 * method along with the same views and dialog.
 */
package app.prescription.coroutines;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DrugSearchQueryListener implements SearchView.OnQueryTextListener {
    public final PrescriptionCreate activity;
    public final RecyclerView resultsList;
    public final ProgressBar progressBar;
    public final TextView headerText;
    public final TextView messageText;
    public final Dialog dialog;


    public DrugSearchQueryListener(
            PrescriptionCreate activity,
            RecyclerView resultsList,
            ProgressBar progressBar,
            TextView headerText,
            TextView messageText,
            Dialog dialog) {
        this.activity = activity;
        this.resultsList = resultsList;
        this.progressBar = progressBar;
        this.headerText = headerText;
        this.messageText = messageText;
        this.dialog = dialog;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing here; returning false leaves the SearchView's default submit
        // handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Objects.requireNonNull(newText);
        // Stored before the length check, so switching tabs later can rerun the search with this
        // text.
        this.activity.searchText = newText;
        switch(this.activity.searchType) {
            case 0:
                // For example, with searchType 0 the text "am" only shows the minimum-length
                // message, while "amo" goes to searchBrand.
                if (Intrinsics.areEqual(this.activity.searchText, "") || this.activity.searchText.length() < 3) {
                    this.resultsList.setVisibility(View.GONE);
                    this.progressBar.setVisibility(View.GONE);
                    this.headerText.setVisibility(View.GONE);
                    this.messageText.setVisibility(View.VISIBLE);
                    this.messageText.setText(this.activity.getString(R.string.label_lowest_characters));
                    return false;
                }

                PrescriptionCreate.searchBrand(
                        this.activity,
                        this.activity.searchText,
                        this.resultsList,
                        this.messageText,
                        this.dialog,
                        this.progressBar,
                        this.headerText);
                return false;
            // Generic search applies the same three-character rule as brand search.
            case 1:
                if (Intrinsics.areEqual(this.activity.searchText, "") || this.activity.searchText.length() < 3) {
                    this.resultsList.setVisibility(View.GONE);
                    this.progressBar.setVisibility(View.GONE);
                    this.headerText.setVisibility(View.GONE);
                    this.messageText.setVisibility(View.VISIBLE);
                    this.messageText.setText(this.activity.getString(R.string.label_lowest_characters));
                    return false;
                }
                PrescriptionCreate.searchGeneric(
                        this.activity,
                        this.activity.searchText,
                        this.resultsList,
                        this.messageText,
                        this.dialog,
                        this.progressBar,
                        this.headerText);
                return false;
        }
        // A searchType other than 0 or 1 stores the text but runs no search and changes no view.
        return false;
    }
}
