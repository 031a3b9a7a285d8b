/*
 * Checks a one-time code the user typed for an email address and drives the code-entry screen from
 * the result. run takes the email and view model from OtpMatcherActivity, asks the repository to
 * check the code, and observes the returned response with the activity as lifecycle owner. Each
 * status update then sets the progress bar, check button and resend link. On success the email and
 * the code as typed go to the reset screen and this screen closes; on error the resend link
 * appears.
 */
package app.password.recovery.tasks

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.forget_password.OtpMatcherActivity
import com.talrira.mDoctorPhysician.ui.activities.forget_password.ResetPasswordActivity
import app.common.AppLogger
import app.common.Resource
import app.common.Status

/**
 * The typed code must be all digits, because run converts it with toInt, which throws
 * NumberFormatException otherwise.
 */
class CheckOtpCoroutine(private val activity: OtpMatcherActivity, private val  otp:String) {


      suspend fun run() {
        val viewModel = activity.viewModel

        // email!! throws if the activity has no email, so it must be set before run is called;
        // toInt also drops leading zeros, so "0420" is sent as 420.
        activity.email!!.let { email->
            val response = viewModel.repository.checkOtp(email,otp = otp.toInt())
            // Each emission from this response runs the branch for its status, and the activity as
            // owner detaches the observer when it is destroyed.
            response.observe(activity) { onResponse ->
                when (onResponse.status) {
                    Status.SUCCESS -> {
                                activity.apply {
                                    findViewById<ProgressBar>(R.id.progress_show).visibility = View.GONE
                                    findViewById<Button>(R.id.btn_check).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.resend_code).visibility = View.GONE
                                }
                                // The extra carries the otp string, not the parsed integer, so the
                                // reset screen receives the code exactly as typed.
                                activity.startActivity(
                                    Intent(activity, ResetPasswordActivity::class.java)
                                        .putExtra("email",email)
                                        .putExtra("otp",otp)
                                )
                                activity.finish()
                    }

                    Status.LOADING -> {
                                activity.apply {
                                    findViewById<ProgressBar>(R.id.progress_show).visibility = View.VISIBLE
                                    findViewById<Button>(R.id.btn_check).visibility = View.GONE
                                    findViewById<TextView>(R.id.resend_code).visibility = View.GONE

                                }

                    }

                    Status.ERROR -> {
                                activity.apply {
                                    findViewById<ProgressBar>(R.id.progress_show).visibility = View.GONE
                                    findViewById<Button>(R.id.btn_check).visibility = View.VISIBLE
                                    // error!! assumes every ERROR resource carries a message; the
                                    // resend link is shown only in this branch and hidden by the
                                    // other two.
                                    AppLogger.showToast(this, onResponse.error!!, Toast.LENGTH_LONG)
                                    findViewById<TextView>(R.id.resend_code).visibility = View.VISIBLE
                                }

                    }


                }

            }

        }

    }
}
