/*
 * Wraps the database's drug DAO in LiveData of Resource. Writes and one-time reads run on the
 * caller's thread and return a MutableLiveData that already holds its value, while getSavedDrugs
 * maps the DAO's observing LiveData.
 */
package app.data.repository.drug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.common.AppLogger
import app.common.Resource
import app.model.Drugs
import com.talrira.mDoctorPhysician.db.PhysicianDB

private const val LOG_TAG = "DrugRepository"

/**
 * The drugs of a prescription being written, kept in the local database until it is saved.
 */
class DrugRepository(@JvmField val database: PhysicianDB) {

    /**
     * Any exception from the DAO is logged and turned into Resource.error with its message and no
     * data, so callers check the status instead of catching.
     */
    fun insertDrugs(drug: Drugs): LiveData<Resource<Long>> {
        val result = MutableLiveData<Resource<Long>>()
        try {
            result.value = Resource.success(database.drugDao().insertDrug(drug))
        } catch (e: Exception) {
            AppLogger.logError(LOG_TAG, "Exception while inserting drug: ${e.localizedMessage}")
            result.value = Resource.error(e.localizedMessage, null)
        }
        return result
    }

    /**
     * Behaves the same as insertDrugs under a second name.
     */
    fun insertDrug(drug: Drugs): LiveData<Resource<Long>> = insertDrugs(drug)

    /** The saved drugs of an appointment, given again whenever the drugs table changes. */
    fun getSavedDrugs(appointmentId: String): LiveData<Resource<List<Drugs>>> =
        Transformations.map(database.drugDao().getDrugsForAppointmentLive(appointmentId)) { Resource.success(it) }

    /**
     * A snapshot taken once; later changes to the drugs table are not delivered here, unlike
     * getSavedDrugs.
     */
    fun fetchDrugs(appointmentId: String): LiveData<Resource<List<Drugs>>> {
        val result = MutableLiveData<Resource<List<Drugs>>>()
        try {
            result.value = Resource.success(database.drugDao().getDrugsForAppointment(appointmentId))
        } catch (e: Exception) {
            AppLogger.logError(LOG_TAG, "Exception while fetching drugs: ${e.localizedMessage}")
            result.value = Resource.error(e.localizedMessage, null)
        }
        return result
    }
}
