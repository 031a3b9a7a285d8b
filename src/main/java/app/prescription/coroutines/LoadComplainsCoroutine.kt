/*
 * Fetches chief-complaint suggestions for a query and type from the repository and fills the
 * adapter with their names as results arrive. Loading is logged as a warning and errors are logged
 * with the message.
 */
package app.prescription.coroutines

import android.util.Log
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import com.talrira.mDoctorPhysician.data.models.responses.Info
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate
import app.common.AppLogger
import app.common.Status

private const val TAG = "PrescriptionCreate"

class LoadComplainsCoroutine(
    private val prescription: PrescriptionCreate,
    private val query: String,
    private val type: String,
    private val adapter: ArrayAdapter<String>
) {
    suspend fun load() {
        // Each call adds a new observer tied to the activity's lifecycle.
        PrescriptionCreate.viewModel(prescription).prescriptionRepository.chiefComplains(query, type)
            .observe(prescription, Observer { res ->
                when (res.status) {
                    Status.SUCCESS -> {
                        val data: List<Info>? = res.data
                        // Clearing first makes each success replace the earlier suggestions, so a
                        // result of three items leaves exactly three entries in the adapter.
                        adapter.clear()
                        for (i in data!!.indices) {
                            adapter.add(data[i].name)
                        }
                    }

                    Status.LOADING -> Log.w(TAG, "Loading...")
                    Status.ERROR -> AppLogger.logError(
                        TAG,
                        "Error Fetching Complains: " + res.error
                    )
                }
            })
    }
}
