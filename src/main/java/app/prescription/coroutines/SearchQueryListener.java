package app.prescription.coroutines;

import androidx.appcompat.widget.SearchView;

import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

public final class SearchQueryListener implements SearchView.l_2 {
    public final PrescriptionCreate activity;
    public final String filter;

    public SearchQueryListener(PrescriptionCreate prescriptionCreate, String filter) {
        this.activity = prescriptionCreate;
        this.filter = filter;
    }

    @Override // androidx.appcompat.widget.SearchView.l_2
    public boolean a(String query) {
        PrescriptionCreate prescriptionCreate = this.activity;
        String searchFilter = this.filter;
        int count = PrescriptionCreate.count;
        n.c.t.a.a.x(j.q.n_2.a(prescriptionCreate), null, null, new SearchDataCoroutine(prescriptionCreate, query, searchFilter, null), 3, null);
        return false;
    }

    @Override // androidx.appcompat.widget.SearchView.l_2
    public boolean b(String query) {
        // Ignores the query and always returns false.
        return false;
    }
}
