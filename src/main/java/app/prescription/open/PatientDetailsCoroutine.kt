/*
 * Loads an appointment's details through the activity's view-model repository and pushes the
 * result into the patient screen. On SUCCESS it copies the patient and appointment fields onto the
 * activity and then calls bindPatientInfo, while LOADING and ERROR are handed to setLoadingState.
 */
package app.prescription.open

import androidx.lifecycle.Observer
import app.common.Status
import com.talrira.mDoctorPhysician.data.models.responses.AppointmentDetailsResponse
import com.talrira.mDoctorPhysician.ui.activities.patient.PatientInfoActivity

class PatientDetailsCoroutine(
    private val activity: PatientInfoActivity
) {
    suspend fun run() {

        // appointmentId must be set before run is called, otherwise the !! throws
        // NullPointerException before any request is made.
        val data = activity.viewModel.repository.appointmentDetails(activity.appointmentId!!)

        data.observe(activity, Observer {
            when(it.status){
                Status.SUCCESS -> {
                    // When data is null, the safe cast yields null and every field below comes out
                    // null.
                    val patientInfo = (it.data as AppointmentDetailsResponse?)?.data
                    activity.patientName = patientInfo?.patient?.name
                    activity.patientAddress = patientInfo?.patient?.address
                    activity.patientPhone = patientInfo?.patient?.phone
                    activity.patientId = patientInfo?.patient?.uuid
                    activity.patientEmail = patientInfo?.patient?.email
                    // Calling toString on a missing value gives the text "null", so sex, marital
                    // status, fee and status are never null themselves.
                    activity.patientSex = patientInfo?.patient?.sex.toString()
                    activity.patientDob = patientInfo?.patient?.dob
                    activity.maritalStatus = patientInfo?.patient?.maritualStatus.toString()
                    activity.fees = patientInfo?.fee.toString()
                    activity.appointmentDate = patientInfo?.date
                    activity.status = patientInfo?.status.toString()
                    activity.complaints = patientInfo?.complaint
                    activity.medicines = patientInfo?.medicine
                    // Binding comes last so the views read the fields just assigned.
                    activity.bindPatientInfo()
                }
                Status.LOADING -> {
                    activity.setLoadingState(true, null)
                }
                Status.ERROR -> {
                    activity.setLoadingState(false, it.error)
                }
            }
        })
    }
}
