/*
 * Requests one page of chief complaints matching a query and pushes each successful result into
 * the activity's complaint list, while loading and errors are only logged.
 */
package app.prescription.coroutines

import androidx.lifecycle.Observer
import app.common.AppLogger
import app.common.Status
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

class LoadMoreComplainsCoroutine(
    private val activity: PrescriptionCreate,
    private val page: Int,
    private val query: String
) {

    suspend fun execute() {
        activity.apply {
            viewModel.prescriptionRepository.allChiefComplains(page, query).observe(activity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        // Each success hands it.data to the complaint adapter and then calls
                        // notifyDataSetChanged on the shared adapters object so the list is
                        // redrawn.
                        adapters.complains.submitList(it.data)
                        adapters.notifyDataSetChanged()
                    }
                    Status.LOADING -> {
                        AppLogger.logDebug("PrescriptionCreate", "Loading...")
                    }
                    Status.ERROR -> {
                        AppLogger.logError("PrescriptionCreate", "Error Fetching Complains: ${it.error}")
                    }
                }
            })
        }
    }

}
