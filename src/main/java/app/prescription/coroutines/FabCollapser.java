package app.prescription.coroutines;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionActivity;
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable;

/**
 * Collapses the fab found in the activity's cached views, but only while it is expanded.
 */
public final class FabCollapser implements Runnable {
    public final PrescriptionActivity activity;

    public FabCollapser(PrescriptionActivity prescriptionActivity) {
        this.activity = prescriptionActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FloatingActionButtonExpandable floatingActionButtonExpandable = (FloatingActionButtonExpandable) this.activity.findCachedView(R.id.fab);
        // collapse acts only while expanded and clears the flag, so repeated runs do nothing.
        floatingActionButtonExpandable.collapse(true);
    }
}
