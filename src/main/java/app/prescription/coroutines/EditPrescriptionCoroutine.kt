/*
 * Starts editing a prescription by hiding save, showing progress and observing today's
 * appointments for the patient. EditPrescriptionObserver handles the results and reads the edited
 * fields stored here.
 */
package app.prescription.coroutines

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.common.AppLogger
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

class EditPrescriptionCoroutine(
    val prescription: PrescriptionCreate,
    val cc: String?,
    val onExam: String?,
    val diagnosis: String?,
    val investigation: String?,
    val note: String?,
    val nextVisit: String?
) {
    suspend fun edit() {
        prescription.findViewById<TextView>(R.id.iv_save).visibility = View.GONE
        val progressBar =
            prescription.findViewById<ProgressBar>(R.id.pb_pres_create)
        progressBar.visibility = View.VISIBLE
        // Today's date is used for both ends of the range string, so only today's appointments are
        // requested; patientId must be set.
        PrescriptionCreate.viewModel(prescription).prescriptionRepository
            .appointmentList(AppLogger.todayDate .toString() + " To " + AppLogger.todayDate, prescription.patientId!!)
            .observe(prescription, EditPrescriptionObserver(this))
    }
}
