/*
 * Click listener that reruns the brand search on the prescription screen. It uses the activity,
 * dialog and query held by the search coroutine that owns the given handler.
 */
package unnamed;

import android.view.View;

import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import app.prescription.coroutines.SearchBrandCoroutine;

public final class PrescriptionClickListener implements View.OnClickListener {
    public final int action;
    public final Object handler;
    public final Object argument;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Actions 0 and 1 make the same call. The handler must be a
            // SearchBrandCoroutine.Handler, or the cast throws.
            case 0:
                SearchBrandCoroutine coroutine = ((SearchBrandCoroutine.Handler) this.handler).outer;
                PrescriptionCreate.searchBrands(coroutine.activity, coroutine.dialog, coroutine.query);
                return;
            case 1:
                SearchBrandCoroutine retryCoroutine = ((SearchBrandCoroutine.Handler) this.handler).outer;
                PrescriptionCreate.searchBrands(retryCoroutine.activity, retryCoroutine.dialog, retryCoroutine.query);
                return;
            default:
                throw null;
        }
    }

    public PrescriptionClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.handler = obj;
        this.argument = obj2;
    }
}
