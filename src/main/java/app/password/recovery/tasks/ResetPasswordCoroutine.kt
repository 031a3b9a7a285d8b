/*
 * Submits a new password for the email and one-time code held by ResetPasswordActivity and shows
 * the outcome on that screen. run calls the repository's resetPassword and observes the response
 * with the activity as lifecycle owner. Loading swaps the confirm button for the progress bar,
 * success shows the server message and closes the screen, and error restores the button. When the
 * error text is exactly "Wrong Credentials", a second request goes through resetPasswordWrong in a
 * coroutine on the activity's lifecycleScope. Its response is observed and handled the same way.
 */
package app.password.recovery.tasks

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.forget_password.ResetPasswordActivity
import app.common.AppLogger
import app.common.Resource
import app.common.Status
import kotlinx.coroutines.launch

/**
 * Both email and otp must already be set on the activity, and otp must be all digits, since run
 * unwraps them with !! and parses otp with toInt.
 */
class ResetPasswordCoroutine(private val activity: ResetPasswordActivity, private val password:String) {

      suspend fun run() {
        val viewModel = activity.viewModel

        activity.email!!.let { email->
            val response = viewModel.repository.resetPassword(activity.email!!, otp = activity.otp!!.toInt(),password)
            // Each emission from this response reruns the branch for its status until the
            // activity, as owner, is destroyed.
            response.observe(activity) { onResponse ->
                when (onResponse.status) {
                    Status.SUCCESS -> {

                                activity.apply {
                                    findViewById<ProgressBar>(R.id.progress_show).visibility = View.GONE
                                    findViewById<Button>(R.id.btn_confirm).visibility = View.VISIBLE
                                    // data?.msg!! throws if a SUCCESS resource has no data or no
                                    // message, so the server reply must include one for this
                                    // toast.
                                    AppLogger.showToast(this,onResponse.data?.msg!!,Toast.LENGTH_LONG)
                                }
                                // Closing returns to the activity below; CheckOtpCoroutine already
                                // finished the code screen before opening this one, so that screen
                                // is not shown again.
                                activity.finish()

                    }

                    Status.LOADING -> {

                                activity.apply {
                                    findViewById<ProgressBar>(R.id.progress_show).visibility = View.VISIBLE
                                    findViewById<Button>(R.id.btn_confirm).visibility = View.GONE
                                }

                    }

                    Status.ERROR -> {

                                activity.apply {
                                    findViewById<ProgressBar>(R.id.progress_show).visibility = View.GONE
                                    findViewById<Button>(R.id.btn_confirm).visibility = View.VISIBLE
                                    // On wrong credentials, retry through the wrong-password endpoint
                                    if (onResponse.error == "Wrong Credentials"){
                                        // The match is exact and case-sensitive, so any other
                                        // wording goes to the else branch; the spinner is shown
                                        // again here because the two lines above had just hidden
                                        // it.
                                        activity.apply {
                                            findViewById<ProgressBar>(R.id.progress_show).visibility = View.VISIBLE
                                            findViewById<Button>(R.id.btn_confirm).visibility = View.GONE
                                        }
                                        // The observer lambda is not a suspending context, so the
                                        // second request starts in a coroutine tied to the
                                        // activity's lifecycle and is cancelled with it.
                                        activity.lifecycleScope.launch {
                                            // The retry reuses the captured email and the same
                                            // password, and otp is parsed again with toInt, so
                                            // "0420" is again sent as 420.
                                            activity.otp!!.let { otp ->
                                                val wrongResponse = viewModel.repository.resetPasswordWrong(email, otp = otp.toInt(),password)
                                                // This second observer also uses the activity as
                                                // owner, so both observers stay registered; its
                                                // success branch finishes the screen just as the
                                                // first path does.
                                                wrongResponse.observe(activity) { onWrongResponse ->
                                                    when (onWrongResponse.status) {
                                                        Status.SUCCESS -> {
                                                            activity.apply {
                                                                findViewById<ProgressBar>(R.id.progress_show).visibility = View.GONE
                                                                findViewById<Button>(R.id.btn_confirm).visibility = View.VISIBLE
                                                                AppLogger.showToast(this,onWrongResponse.data?.msg!!,Toast.LENGTH_LONG)
                                                            }
                                                            activity.finish()
                                                        }

                                                        Status.LOADING -> {
                                                            activity.apply {
                                                                findViewById<ProgressBar>(R.id.progress_show).visibility = View.VISIBLE
                                                                findViewById<Button>(R.id.btn_confirm).visibility = View.GONE
                                                            }
                                                        }

                                                        Status.ERROR -> {
                                                            activity.apply {
                                                                findViewById<ProgressBar>(R.id.progress_show).visibility = View.GONE
                                                                findViewById<Button>(R.id.btn_confirm).visibility = View.VISIBLE
                                                                // A failed retry shows only its own error message,
                                                                // and no further request is made.
                                                                AppLogger.showToast(this, onWrongResponse.error!!, Toast.LENGTH_LONG)
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }else AppLogger.showToast(this, onResponse.error!!, Toast.LENGTH_LONG)

                                }
                    }


                }

            }


        }
    }

}
