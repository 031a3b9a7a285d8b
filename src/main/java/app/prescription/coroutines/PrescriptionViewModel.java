/*
 * Holds the prescription screen's data access: a PrescriptionRepository and a DrugRepository built
 * on the shared PhysicianDB instance. deleteAllDrugs is a suspending call written in Java form,
 * and it runs the DAO delete through Room's coroutine support. updateDrug writes one DrugUpdate
 * synchronously, in a transaction on the calling thread.
 */
package app.prescription.coroutines;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.room.CoroutinesRoom;

import com.talrira.mDoctorPhysician.db.PhysicianDB;

import app.common.AppLogger;
import app.data.dao.DrugDaoImpl;
import app.data.dao.DeleteAllDrugs;
import app.data.repository.drug.DrugRepository;
import app.data.repository.home.PrescriptionRepository;
import app.model.DrugUpdate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * ViewModel for the drug operations of the prescription screen.
 */

public final class PrescriptionViewModel extends AndroidViewModel {
    public final PrescriptionRepository prescriptionRepository;
    public final PhysicianDB physicianDatabase;
    public final DrugRepository drugRepository;

    public PrescriptionViewModel(Application application) {
        super(application);
        this.prescriptionRepository = new PrescriptionRepository();
        this.physicianDatabase = PhysicianDB.getInstance(application);
        this.drugRepository = new DrugRepository(this.physicianDatabase);
    }

    public final Object deleteAllDrugs(Continuation<? super Unit> completion) {
        Unit unit = Unit.INSTANCE;
        // The cast assumes drugDao returns a DrugDaoImpl; otherwise a ClassCastException is
        // thrown.
        DrugDaoImpl dao = (DrugDaoImpl) this.drugRepository.database.drugDao();
        // Returns COROUTINE_SUSPENDED while the DAO call is still pending
        Object result = CoroutinesRoom.execute(dao.roomDatabase, true, new DeleteAllDrugs(dao), completion);
        // Any result other than COROUTINE_SUSPENDED is replaced by Unit, so the caller gets either
        // the suspension marker or Unit, never the DAO's own return value.
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result != suspended) {
            result = unit;
        }
        if (result == suspended) {
            return result;
        }
        return unit;
    }

    public final void updateDrug(DrugUpdate drugUpdate) {
        DrugUpdate[] updates = {drugUpdate};
        DrugDaoImpl dao = (DrugDaoImpl) this.drugRepository.database.drugDao();
        // Update inside a database transaction
        dao.roomDatabase.assertNotSuspendingTransaction();
        // If handleMultiple throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the update back.
        dao.roomDatabase.beginTransaction();
        try {
            dao.updateAdapter.handleMultiple(updates);
            dao.roomDatabase.setTransactionSuccessful();
        } finally {
            dao.roomDatabase.endTransaction();
        }
        AppLogger.logDebug("PrescriptionCreate", "Update called");
    }
}
