/*
 * Subscribes the prescription screen to the saved drugs of its current appointment and keeps the
 * drug list view in step with each resource state. The activity is the lifecycle owner, so updates
 * follow its lifecycle. Success with data shows the list and feeds the adapter's differ; empty
 * success, loading and error all hide the list.
 */
package app.prescription.coroutines

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate
import app.common.AppLogger
import app.common.Status

class SetUpObserverCoroutine(private val prescriptionCreate: PrescriptionCreate) {
    /**
     * run suspends nowhere: it only registers the observer and returns. A null appointmentId
     * throws at the !! before anything is observed.
     */
    suspend fun run() {
        prescriptionCreate.viewModel.drugRepository.getSavedDrugs(prescriptionCreate.appointmentId!!)
        .observe(prescriptionCreate) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // Success with null data throws at the !!.
                    if (resource.data!!.isNotEmpty()) {
                        (prescriptionCreate.findViewById<View>(R.id.rv_drugs) as RecyclerView).visibility =
                            View.VISIBLE
                        (prescriptionCreate.findViewById<View>(R.id.tv_see_info) as TextView).text =
                            "Hide Info >>"
                        // The differ compares the new list with the previous one and updates only
                        // the rows that changed.
                        prescriptionCreate.mSavedDrugAdapter.differ.submitList(resource.data!!)
                    } else {
                        (prescriptionCreate.findViewById<View>(R.id.rv_drugs) as RecyclerView).visibility =
                            View.GONE
                        (prescriptionCreate.findViewById<View>(R.id.tv_see_info) as TextView).text =
                            "Hide Info >>"
                    }
                }
                Status.LOADING -> {
                    (prescriptionCreate.findViewById<View>(R.id.rv_drugs) as RecyclerView).visibility =
                        View.GONE
                    AppLogger.logDebug(
                        "PrescriptionCreate",
                        "Loading while fetching save drug"
                    )
                }
                Status.ERROR -> {
                    (prescriptionCreate.findViewById<View>(R.id.rv_drugs) as RecyclerView).visibility =
                        View.GONE
                    AppLogger.logError(
                        "PrescriptionCreate",
                        "Save Drug fetch error: ${resource.error}"
                    )
                }
            }
        }
    }
}
