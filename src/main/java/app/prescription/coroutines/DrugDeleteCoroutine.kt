package app.prescription.coroutines

import app.common.AppLogger
import app.model.Drugs

class DrugDeleteCoroutine(
    private val owner: DrugSelectedHandler,
    private val drugs: Drugs
) {
    /**
     * onDrugDeleted runs only if the delete did not throw. Any exception is logged and swallowed,
     * so callers get no failure signal.
     */
    suspend fun run() {
        try {
            owner.activity.viewModel.prescriptionDao.drugDaoSource.drugDao()
                .deleteDrugs(drugs)
            AppLogger.info(
                "PrescriptionCreate",
                "Drug Delete success"
            )
            owner.activity.onDrugDeleted()
        } catch (e: Exception) {
            AppLogger.error(
                "PrescriptionCreate",
                "Error while deleting Drugs: " + e.localizedMessage
            )
        }
    }
}
