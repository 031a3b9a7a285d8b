/*
 * Launches one DrugDeleteCoroutine on the activity's lifecycle scope for each Drugs it is invoked
 * with. It returns at once, without waiting for the delete.
 */
package app.prescription.coroutines;

import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import app.model.Drugs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Callback for a drug's remove click; launches {@link DrugDeleteCoroutine} for it.
 */
public final class DrugSelectedHandler extends Lambda<Unit> implements Function1<Drugs, Unit> {
    public final PrescriptionCreate activity;

    @Override
    public Unit invoke(Drugs drugs) {
        // The coroutine receives this handler rather than the activity, along with the drug passed
        // in.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this.activity),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                (scope, continuation) -> new DrugDeleteCoroutine(this, drugs).run(continuation));
        return Unit.INSTANCE;
    }

    public DrugSelectedHandler(PrescriptionCreate activity) {
        // The 1 is the arity reported to Kotlin's Lambda base, matching the single Drugs
        // parameter.
        super(1);
        this.activity = activity;
    }
}
