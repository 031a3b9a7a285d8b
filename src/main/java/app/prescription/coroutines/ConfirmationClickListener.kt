/*
 * Sends the prescription when the confirmation button is tapped. sendPrescription starts in the
 * activity's lifecycle scope with the tapped view and the progress bar, and the dialog closes
 * right away without waiting for the send.
 */
package app.prescription.coroutines

import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionActivity
import kotlinx.coroutines.launch

class ConfirmationClickListener(
    private val activity: PrescriptionActivity,
    private val progress: ProgressBar,
    private val dialog: Dialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.lifecycleScope.launch {
            activity.sendPrescription(view, progress)
        }
        dialog.dismiss()
    }

}
