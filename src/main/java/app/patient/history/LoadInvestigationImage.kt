/*
 * Fetches the investigation report images for the activity's patient and appointment and shows
 * them in a two-column grid. It follows the same status handling as the disease image loader but
 * uses the investigation adapter. The result is observed with the activity as owner, and patientId
 * and appointmentId must be non-null when load runs.
 */
package app.patient.history

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Status
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.data.models.responses.InvestigationReportResponse
import com.talrira.mDoctorPhysician.ui.activities.images.ImageActivity

class LoadInvestigationImage(private val activity: ImageActivity) {

    /**
     * Returns as soon as the observer is registered. Later emissions update the views through the
     * callback.
     */
    suspend fun load(){
        activity.mViewModel.repository.investigationReport(activity.patientId!!, activity.appointmentId!!).observe(activity){
            when (it.status){
                Status.LOADING -> {
                    activity.findViewById<LinearLayout>(R.id.progress).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.error).visibility = View.GONE
                    // The recycler is hidden while loading, so content from an earlier result is
                    // not shown under the progress layout.
                    activity.findViewById<RecyclerView>(R.id.recyclers).visibility = View.GONE
                }
                Status.SUCCESS -> {
                    activity.findViewById<LinearLayout>(R.id.progress).visibility = View.GONE
                    val data = (it.data as InvestigationReportResponse?)?.data
                    // When the report list is empty, only the error view is made visible. Its text
                    // is left unchanged and the grid stays hidden.
                    if (data!!.isEmpty()){
                        activity.findViewById<TextView>(R.id.error).visibility = View.VISIBLE
                    } else {
                        activity.findViewById<TextView>(R.id.error).visibility = View.GONE
                        activity.findViewById<RecyclerView>(R.id.recyclers).visibility = View.VISIBLE
                        // The reports are submitted through the adapter's differ before the
                        // adapter is attached to the recycler below.
                        activity.mInvestigationAdapter.differ.submitList((it.data as InvestigationReportResponse).data)
                        activity.findViewById<RecyclerView>(R.id.recyclers).run {
                            // A span count of 2 lays the reports out in two columns, with rows
                            // added top to bottom.
                            layoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
                            setHasFixedSize(true)
                            adapter = activity.mInvestigationAdapter
                        }
                    }
                }
                Status.ERROR -> {
                    activity.findViewById<LinearLayout>(R.id.progress).visibility = View.GONE
                    activity.findViewById<RecyclerView>(R.id.recyclers).visibility = View.GONE
                    // The progress layout and the grid are hidden, and the error view shows the
                    // message carried by the result.
                    activity.findViewById<TextView>(R.id.error).also { noData ->
                        noData.visibility = View.VISIBLE
                        noData.text = it.error
                    }
                }
            }
        }
    }
}
