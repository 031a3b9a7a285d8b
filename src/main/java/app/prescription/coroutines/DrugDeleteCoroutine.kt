/*
 * Deletes one drug row through the activity's DAO inside a suspend call and logs the result.
 * onDrugDeleted runs only when the delete did not throw; any exception is logged and swallowed, so
 * the caller never sees it.
 */
package app.prescription.coroutines

import app.common.AppLogger
import app.model.Drugs

class DrugDeleteCoroutine(
    private val owner: DrugSelectedHandler,
    private val drugs: Drugs
) {
    suspend fun run() {
        try {
            owner.activity.viewModel.drugRepository.database.drugDao()
                .deleteDrugs(drugs)
            AppLogger.logInfo(
                "PrescriptionCreate",
                "Drug Delete success"
            )
            owner.activity.onDrugDeleted()
        } catch (e: Exception) {
            AppLogger.logError(
                "PrescriptionCreate",
                "Error while deleting Drugs: " + e.localizedMessage
            )
        }
    }
}
