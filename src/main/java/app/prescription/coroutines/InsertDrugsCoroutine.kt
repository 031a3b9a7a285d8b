/*
 * Saves one drug through the activity's drug repository and reacts to each status its LiveData
 * reports, observed against the activity's lifecycle. Success closes both dialogs and refreshes
 * the screen, while failure logs it and warns the user.
 */
package app.prescription.coroutines

import android.app.Dialog
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import app.common.AppLogger
import app.common.Status
import app.model.Drugs
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

class InsertDrugsCoroutine(
    private val activity: PrescriptionCreate,
    private val drug: Drugs,
    private val dosageDialog: Dialog,
    private val dialog: Dialog
) {

    suspend fun execute() {
        activity.apply {
            // Each execute call registers a new observer, so every status the returned LiveData
            // emits runs this block.
            viewModel.drugRepository.insertDrugs(drug).observe(this, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        AppLogger.logInfo("PrescriptionCreate", "Drug inserted Successfully")
                        dosageDialog.dismiss()
                        dialog.dismiss()
                        refresh()
                    }

                    Status.LOADING -> {
                        Log.w("PrescriptionCreate", "Drug Insertion: Load")
                    }

                    Status.ERROR -> {
                        AppLogger.logError("PrescriptionCreate", "Error in inserting drugs: ${it.error}")
                        // Both dialogs stay open on failure, so the entry can be resubmitted.
                        AppLogger.showToast(activity, "Drugs failed to save, try again later", Toast.LENGTH_LONG)
                    }
                }
            })
        }
    }

}
