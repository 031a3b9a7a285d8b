/*
 * Paging callback for the prescription creation screen. It reloads complaints for the stored
 * query, one page after (action 0) or one page before (action 1) the page number kept in
 * preferences.
 */
package unnamed;

import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.common.AppLogger;
import app.common.PrefManager;

public final class PageChangeHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final int action;
    public final Object activity;
    public final Object query;

    public PageChangeHandler(int i, Object obj, Object obj2) {
        super(1);
        this.action = i;
        this.activity = obj;
        this.query = obj2;
    }

    @Override
    public final Unit invoke(Integer obj) {
        switch (this.action) {
            case 0:
                ((Number) obj).intValue();
                AppLogger.logDebug("PrescriptionCreate", " More Page: " + PrefManager.INSTANCE.getPageNumber() + "...");
                // The target page comes from the saved page, not the argument. For example, a
                // saved page of 3 loads page 4 here, while action 1 with the same saved page loads
                // page 2.
                PrescriptionCreate.loadComplains((PrescriptionCreate) this.activity, PrefManager.INSTANCE.getPageNumber() + 1, (String) this.query);
                return Unit.INSTANCE;
            case 1:
                ((Number) obj).intValue();
                AppLogger.logDebug("PrescriptionCreate", " More Page: " + PrefManager.INSTANCE.getPageNumber() + "...");
                PrescriptionCreate.loadComplains((PrescriptionCreate) this.activity, PrefManager.INSTANCE.getPageNumber() - 1, (String) this.query);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
