/*
 * Requests a one-time code for an email address and moves the user to code entry once the request
 * succeeds. run takes the view model from SendOtpActivity, asks its repository to send the code,
 * and observes the returned response with the activity as lifecycle owner. Loading hides the send
 * button behind the progress bar. Success restores them, opens OtpMatcherActivity with the email
 * as an extra and closes this screen. Error restores them and shows the error text.
 */
package app.password.recovery.tasks

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.forget_password.OtpMatcherActivity
import com.talrira.mDoctorPhysician.ui.activities.forget_password.SendOtpActivity
import app.common.AppLogger
import app.common.Resource
import app.common.Status

/**
 * The email comes from the caller and is sent unchanged both to the repository and as the "email"
 * extra.
 */
class SendOtpCoroutine(private val  activity: SendOtpActivity,private val email: String) {

     suspend fun run() {

        val viewModel = activity.viewModel
        val response = viewModel.repository.sendOtp(email)
        response.observe(activity) { onResponse ->
            when (onResponse.status) {
                Status.SUCCESS -> {

                            activity.apply {
                                findViewById<ProgressBar>(R.id.progress_show).visibility = View.GONE
                                findViewById<Button>(R.id.btn_send_email).visibility = View.VISIBLE
                            }
                            activity.startActivity(
                                Intent(activity, OtpMatcherActivity::class.java)
                                    .putExtra("email", email)
                            )
                            // Finishing removes this screen from the back stack, so going back
                            // from code entry does not return here.
                            activity.finish()

                }

                Status.LOADING -> {

                            activity.apply {
                                findViewById<ProgressBar>(R.id.progress_show).visibility = View.VISIBLE
                                findViewById<Button>(R.id.btn_send_email).visibility = View.GONE
                            }
                }

                Status.ERROR -> {

                            activity.apply {
                                findViewById<ProgressBar>(R.id.progress_show).visibility = View.GONE
                                findViewById<Button>(R.id.btn_send_email).visibility = View.VISIBLE
                                // error!! assumes every ERROR resource carries a message to show.
                                AppLogger.showToast(this, onResponse.error!!, Toast.LENGTH_LONG)
                            }
                }


            }

        }
    }
}
