/*
 * Runs the second step of a prescription edit once today's appointment is known. It fetches the
 * prescription's drugs, links each one to the first appointment's uuid through updateDrug, and
 * then calls updatePrescription. That call gets the edited fields from EditPrescriptionCoroutine,
 * the uuid and today's date. A failed drug fetch shows a toast, and loading is only logged.
 */
package app.prescription.coroutines

import android.widget.Toast
import com.talrira.mDoctorPhysician.data.models.responses.DataApp
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate
import app.common.AppLogger
import app.common.Resource
import app.common.Status
import app.model.DrugUpdate

private const val TAG = "PrescriptionCreate"

class UpdateLoopCoroutine(
    private val observer: EditPrescriptionObserver,
    private val result: Resource<List<DataApp>>
) {
    suspend fun run() {
        PrescriptionCreate.viewModel(observer.coroutine.prescription)
            .drugRepository.fetchDrugs(observer.coroutine.prescription.prescriptionId!!)
            .observe(observer.coroutine.prescription) { res ->
                when (res.status) {
                    Status.LOADING -> AppLogger.logDebug(TAG, "Loading")
                    Status.SUCCESS -> {
                        for (i in res.data!!.indices) {
                            // If building or sending one drug update throws, the error is logged
                            // and the loop moves on, so one bad entry does not stop the others.
                            try {
                                val drugUpdate = DrugUpdate(
                                    res.data!![i].drugsId,
                                    result.data!![0].uuid
                                )
                                AppLogger.logDebug(TAG, "Updated Loop: $i")
                                PrescriptionCreate.viewModel(observer.coroutine.prescription)
                                    .updateDrug(drugUpdate)
                            } catch (e: Exception) {
                                AppLogger.logError(TAG, "Error while updating: " + e.localizedMessage)
                            }
                        }

                        // This is called after every drug update has been issued, even if some of
                        // them failed. result.data must hold at least one appointment, because
                        // index 0 is read here outside any try.
                        with(observer.coroutine) {
                            this.prescription.updatePrescription(
                                this.cc,
                                this.onExam,
                                this.diagnosis,
                                this.investigation,
                                this.note,
                                result.data!![0].uuid,
                                AppLogger.todayDate,
                                this.nextVisit
                            )
                        }
                    }

                    Status.ERROR -> {
                        AppLogger.showToast(
                            observer.coroutine.prescription,
                            "Sorry, something went wrong! please try again later",
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            }
    }
}
