/*
 * On each change to a SearchView's text, launches a coroutine in the activity's lifecycle scope.
 * The coroutine runs SearchDataCoroutine with the new query and the filter fixed at construction.
 * Submitting the query does nothing.
 */
package app.prescription.coroutines;

import androidx.appcompat.widget.SearchView;

import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final PrescriptionCreate activity;
    public final String filter;

    public SearchQueryListener(PrescriptionCreate prescriptionCreate, String filter) {
        this.activity = prescriptionCreate;
        this.filter = filter;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextChange(String query) {
        PrescriptionCreate prescriptionCreate = this.activity;
        String searchFilter = this.filter;
        int count = PrescriptionCreate.count;
        // The job belongs to the activity's lifecycle scope, so destroying the activity cancels
        // it. Each change starts a new job, and this listener does not cancel earlier ones.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(prescriptionCreate), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SearchDataCoroutine(prescriptionCreate, query, searchFilter).execute(continuation));
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
