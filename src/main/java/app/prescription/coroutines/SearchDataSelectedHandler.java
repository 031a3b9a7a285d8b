/*
 * Called with the SearchData of a picked search result, it opens the dosage dialog for that drug
 * and passes along the dialog captured at construction.
 */
package app.prescription.coroutines;

import android.app.Dialog;

import com.talrira.mDoctorPhysician.data.models.responses.SearchData;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SearchDataSelectedHandler extends Lambda<Unit> implements Function1<SearchData, Unit> {
    public final PrescriptionCreate activity;
    public final Dialog dialog;


    @Override
    public Unit invoke(SearchData it) {
        PrescriptionCreate.showDosageDialog(this.activity, it, this.dialog);
        return Unit.INSTANCE;
    }

    public SearchDataSelectedHandler(
            PrescriptionCreate activity,
            Dialog dialog) {
        // Arity 1 for the Lambda base class, matching the one SearchData parameter.
        super(1);
        this.activity = activity;
        this.dialog = dialog;
    }
}
