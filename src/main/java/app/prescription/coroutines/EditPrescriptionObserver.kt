/*
 * Reacts to the appointment lookup started by EditPrescriptionCoroutine. While loading, save stays
 * hidden and progress stays shown. On success the appointment list goes to UpdateLoopCoroutine in
 * the activity's lifecycle scope. On error the save control comes back, progress is hidden and an
 * info dialog appears.
 */
package app.prescription.coroutines

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.common.DialogUtils
import app.common.Resource
import app.common.Status
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.data.models.responses.DataApp
import kotlinx.coroutines.launch

class EditPrescriptionObserver(
    val coroutine: EditPrescriptionCoroutine
) : Observer<Resource<List<DataApp>>> {
    override fun onChanged(res: Resource<List<DataApp>>) {
        val appCompatActivity = coroutine.prescription
        when (res.status) {
            Status.LOADING -> {
                appCompatActivity.findViewById<TextView>(R.id.iv_save).visibility =
                    View.GONE
                val progressBar =
                    appCompatActivity.findViewById<ProgressBar>(R.id.pb_pres_create)
                progressBar.visibility = View.VISIBLE
            }

            Status.SUCCESS -> {
                // Save stays hidden and progress stays visible on this path; UpdateLoopCoroutine
                // takes the first appointment's uuid from res.
                appCompatActivity.lifecycleScope.launch {
                    UpdateLoopCoroutine(
                        this@EditPrescriptionObserver,
                        res
                    ).run()
                }
            }

            Status.ERROR -> {
                appCompatActivity.findViewById<TextView>(R.id.iv_save).visibility =
                    View.VISIBLE
                val progressBar =
                    appCompatActivity.findViewById<ProgressBar>(R.id.pb_pres_create)
                progressBar.visibility = View.GONE
                // Only the exact message "no data found." gets the no-appointment dialog; any
                // other error text is shown as it is and must not be null.
                if (res.error == "no data found.") {
                    DialogUtils.showInfoDialog(
                        appCompatActivity,
                        "No Appointment",
                        "No latest appointment found of this patient",
                        false
                    )
                } else {
                    DialogUtils.showInfoDialog(appCompatActivity, "Failed", res.error!!, false)
                }
            }
        }
    }
}
