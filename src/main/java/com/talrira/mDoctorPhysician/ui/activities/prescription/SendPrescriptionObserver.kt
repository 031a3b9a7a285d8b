/*
 * Shows the send-prescription request's status on the activity's send controls. Loading repeats
 * the state that sendPrescription sets before the call. Success hides every send control, sets
 * isLocked so back press leaves without the dialog, and shows a confirmation snackbar. An error
 * restores the passed view and the fab, clears isLocked, hides progress and shows a failure
 * snackbar.
 */
package com.talrira.mDoctorPhysician.ui.activities.prescription

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.common.Resource
import app.common.Status.ERROR
import app.common.Status.LOADING
import app.common.Status.SUCCESS
import com.google.android.material.snackbar.Snackbar
import com.talrira.mDoctorPhysician.R
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable

class SendPrescriptionObserver(private val activity: PrescriptionActivity,private val progressBar: ProgressBar,private val view: View,): Observer<Resource<*>> {
    override fun onChanged(value: Resource<*>) {
        when(value.status) {
            LOADING -> {
                // When the send starts from onSendButtonClicked, progressBar is pb_send, so this
                // line and the pb_send line set the same bar.
                progressBar.visibility = View.VISIBLE
                view.visibility = View.GONE
                activity.findViewById<FloatingActionButtonExpandable>(R.id.fab).visibility =
                    View.GONE
                activity.findViewById<ProgressBar>(R.id.pb_send).visibility = View.VISIBLE
            }
            SUCCESS -> {
                progressBar.visibility = View.GONE
                // The passed view stays hidden after success. Only the fab can reappear later,
                // through a details fetch, and only when emailSent is not 1 on an appointment for
                // today.
                view.visibility = View.GONE
                activity.findViewById<FloatingActionButtonExpandable>(R.id.fab).visibility =
                    View.GONE
                activity.findViewById<ProgressBar>(R.id.pb_send).visibility = View.GONE
                activity.isLocked = true
                Snackbar.make(
                    activity.findViewById<ConstraintLayout>(R.id.parent_cl),
                    "Prescription sent to patient's app", Snackbar.LENGTH_SHORT
                ).show()
            }
            ERROR -> {
                progressBar.visibility = View.GONE
                view.visibility = View.VISIBLE
                activity.findViewById<FloatingActionButtonExpandable>(R.id.fab).visibility =
                    View.VISIBLE
                activity.findViewById<ProgressBar>(R.id.pb_send).visibility = View.GONE
                // Nothing was sent, so the back press still asks before leaving.
                activity.isLocked = false
                Snackbar.make(
                    activity.findViewById<ConstraintLayout>(R.id.parent_cl),
                    "Prescription not sent", Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
}
