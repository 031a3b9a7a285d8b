/*
 * Searches chief complaints by keyword and filter and hands each successful result to the
 * activity's complaint adapter, while loading and errors are only logged.
 */
package app.prescription.coroutines

import androidx.lifecycle.Observer
import app.common.AppLogger
import app.common.Status
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

class SearchDataCoroutine(
    private val activity: PrescriptionCreate,
    private val keyword: String?,
    private val filter: String
) {

    suspend fun execute() {
        activity.apply {
            // Keyword must not be null, because the !! throws before any observer is registered.
            // Unlike the paging search, no notifyDataSetChanged follows the submit.
            viewModel.prescriptionRepository.chiefComplains(keyword!!, filter).observe(activity, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        adapters.complains.submitList(it.data)
                    }
                    Status.LOADING -> {
                        AppLogger.logDebug("PrescriptionCreate", "Loading while searching for data")
                    }
                    Status.ERROR -> {
                        AppLogger.logError("PrescriptionCreate", "Error while searching: ${it.error}")
                    }
                }
            })
        }
    }

}
