/*
 * Calls checkPrescription on the activity that is reached through the observer's chain of outer
 * references.
 */
package app.prescription.coroutines

import app.common.Resource
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate

class CheckPrescriptionCoroutine(
    private val parent: PrescriptionCreate.DoctorViewModel.Observer,
    private val result: Resource<*>
) {
    suspend fun check() {
        with(parent.outer.outer) {
            checkPrescription()
        }
    }
}
