/*
 * Switches the drug search between brand and generic when a tab is picked, by setting the
 * activity's searchType, which DrugSearchQueryListener reads on each keystroke. On selection it
 * also updates the query hint and status text. It then reruns the search at once with the stored
 * searchText if that has three or more characters; shorter text shows the minimum-length message
 * instead. Tabs are told apart only by their exact label text.
 */
package app.prescription.coroutines;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tab selection listener for switching between brand and generic search in the prescription creation flow.
 */

public final class SearchTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final PrescriptionCreate activity;
    public final SearchView searchView;
    /**
     * Passed to the search methods in the message slot, and used here for both the tab's status
     * line and the minimum-length message.
     */
    public final TextView statusText;
    public final RecyclerView resultsList;
    /**
     * Passed to the search methods in the position where DrugSearchQueryListener passes its header
     * view.
     */
    public final TextView emptyText;
    public final ProgressBar progressBar;
    public final Dialog dialog;

    public SearchTabSelectedListener(PrescriptionCreate activity,
                                     SearchView searchView,
                                     TextView statusText,
                                     RecyclerView resultsList,
                                     TextView emptyText,
                                     ProgressBar progressBar,
                                     Dialog dialog) {
        this.activity = activity;
        this.searchView = searchView;
        this.statusText = statusText;
        this.resultsList = resultsList;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    /**
     * Does nothing; only onTabSelected reacts to the tab.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Does nothing; only onTabSelected reacts to the tab.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A null tab yields a null label, which matches neither branch, so nothing changes.
        CharSequence label = tab != null ? tab.getText() : null;
        if (Intrinsics.areEqual(label, "Brand")) {
            searchView.setQueryHint("Search By Brand Name");
            // This status text is overwritten by the minimum-length message below whenever the
            // stored query is shorter than three characters.
            statusText.setText("Search for Brand");
            // DrugSearchQueryListener reads searchType, so later typing runs brand search.
            activity.searchType = 0;

            if (Intrinsics.areEqual(activity.searchText, "") || activity.searchText.length() < 3) {
                resultsList.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                statusText.setText(activity.getString(R.string.label_lowest_characters));
                progressBar.setVisibility(View.GONE);
            } else {
                // Reuses text typed under the other tab, so switching tabs after typing "amox"
                // searches brands for it without retyping.
                PrescriptionCreate.searchBrand(
                        activity,
                        activity.searchText,
                        resultsList,
                        statusText,
                        dialog,
                        progressBar,
                        emptyText
                );
            }
        } else if (Intrinsics.areEqual(label, "Generic")) {
            // DrugSearchQueryListener reads searchType, so later typing runs generic search.
            activity.searchType = 1;
            // Unlike the brand branch, emptyText is hidden before the length check, so it ends up
            // hidden in both outcomes here.
            emptyText.setVisibility(View.GONE);
            searchView.setQueryHint("Search by Generic Name");
            statusText.setText("Search for Generic");

            if (Intrinsics.areEqual(activity.searchText, "") || activity.searchText.length() < 3) {
                resultsList.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(activity.getString(R.string.label_lowest_characters));
                progressBar.setVisibility(View.GONE);
            } else {
                // Same slot mapping as the brand search, with statusText as the message view and
                // emptyText in the header position.
                PrescriptionCreate.searchGeneric(
                        activity,
                        activity.searchText,
                        resultsList,
                        statusText,
                        dialog,
                        progressBar,
                        emptyText
                );
            }
        }
    }
}
