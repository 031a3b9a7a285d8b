/*
 * Runs a login request through the activity's view-model repository and reflects each LiveData
 * status on the login screen. LOADING swaps the login button for the progress bar. The other two
 * states restore both views and then show a dialog: a plain info dialog on SUCCESS, or a styled
 * download dialog on ERROR. The observer is bound to the activity's lifecycle, so updates stop
 * once the activity is destroyed.
 */
package app.appointment.model

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import app.common.DialogUtils
import app.common.Status
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity

class LoginWrongCredentialsCoroutine(
    private val activity: LoginActivity,
    private val email: String,
    private val password: String
) {
    suspend fun run() {
        // The call only returns the LiveData, and the views change later in the observer, once per
        // emitted status.
        val data = activity.mViewModel.repository.localWrongLogin(email, password)
        data.observe(activity, Observer {
            when (it.status) {
                Status.LOADING -> {
                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                    activity.findViewById<Button>(R.id.btn_login).visibility = View.GONE
                }
                Status.SUCCESS -> {
                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<Button>(R.id.btn_login).visibility = View.VISIBLE
                    DialogUtils.showInfoDialog(
                        activity,
                        "Wrong Credentials",
                        "Incorrect Email or Password",
                        false
                    )
                }
                Status.ERROR -> {
                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility= View.GONE
                    activity.findViewById<Button>(R.id.btn_login).visibility= View.VISIBLE
                    // Builds the ERROR dialog body as two bold runs, so the whole text, heading
                    // and patient hint alike, renders bold.
                    val text = SpannableStringBuilder()

                    val start1 = text.length
                    // "Wrong Credentials\n\n" is 19 characters, so the first span covers 0 to 19
                    // and start2 becomes 19.
                    text.append("Wrong Credentials\n\n")
                    text.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start1, text.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    val start2 = text.length
                    text.append("If you are a patient\nDownload the mDoctor (Patient) app")
                    text.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start2, text.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )


                    // Wraps the builder in an immutable SpannedString, so the dialog receives the
                    // text with its spans as they stand at this point.
                    DialogUtils.showDownloadDialog(
                        activity,
                        "Login Failed",
                        SpannedString(text)
                    )
                }
            }
        })
    }
}
