/*
 * Writes an edited drug straight through the drug DAO, then closes the dialog and refreshes the
 * screen.
 */
package app.prescription.coroutines

import android.app.Dialog
import app.common.AppLogger
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate
import app.model.Drugs

class UpdateDrugCoroutine(
    private val activity: PrescriptionCreate,
    private val drug: Drugs,
    private val dialog: Dialog
) {

    suspend fun execute() {
        activity.apply {
            try {
                // A failing update is logged and returns early, so the dialog stays open and
                // refresh is skipped.
                viewModel.drugRepository.database.drugDao().updateDrugs(drug)
            } catch (e: Exception) {
                AppLogger.logError("PrescriptionCreate", "Exception while updating drug: ${e.localizedMessage}")
                return
            }

            // Errors from dismissing or refreshing are only logged, since the update call has
            // already finished without throwing.
            try {
                AppLogger.logInfo("PrescriptionCreate", "Drug update success!")
                dialog.dismiss()
                refresh()
            } catch (e: Exception) {
                AppLogger.logError("PrescriptionCreate", "Exception while updating drug: ${e.localizedMessage}")
            }
        }
    }

}
