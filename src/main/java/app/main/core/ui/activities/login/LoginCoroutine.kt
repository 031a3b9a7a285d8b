/*
 * Runs a local login with the given email and password and updates the login screen from the
 * result stream that the activity's view model repository returns. The stream is observed with the
 * activity as owner. A loading status swaps the login button for the progress bar, and a success
 * or error status swaps them back. On success the account type decides the outcome: the user sees
 * an access-denied dialog, or the profile is written to PrefManager and HomeActivity opens. An
 * error whose text is exactly "Wrong Credentials" is passed to LoginWrongCredentialsCoroutine, and
 * any other error is shown as a toast.
 */
package app.main.core.ui.activities.login

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.appointment.model.LoginWrongCredentialsCoroutine
import app.common.AppLogger
import app.common.DialogUtils
import app.common.PrefManager
import app.common.Status
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.data.models.responses.LoginResponse
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity
import kotlinx.coroutines.launch

class LoginCoroutine(
    private val activity: LoginActivity,
    private val email: String,
    private val password: String
) {

    /**
     * Only registers an observer and returns. All the work happens in the callback, which can run
     * once for each status the stream emits.
     */
    suspend fun login() {
        activity.mViewModel.repository.localLogin(email, password).observe(activity){
            when (it.status){
                Status.LOADING -> {
                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                    activity.findViewById<Button>(R.id.btn_login).visibility = View.GONE
                }
                Status.SUCCESS -> {
                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<Button>(R.id.btn_login).visibility = View.VISIBLE
                    // If the response or its data is null, userType is null, which is not "2". A
                    // null payload therefore ends in the access-denied dialog and no session is
                    // stored.
                    val data = (it.data as LoginResponse?)?.data
                    val userType = data?.type
                    // Only accounts of type "2" (doctors) may sign in here
                    if (userType != "2"){
                        val text = SpannableStringBuilder()
                        text.append("This app is only for registered Doctors\n\n")
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val message = "Download the CareLink (Patient) app"
                        // The span covers only the appended message. The first part is 41
                        // characters including both newlines, so boldStart is 41 and boldEnd is
                        // 76, and only the second line is bold.
                        val boldStart = text.length
                        text.append(message)
                        val boldEnd = text.length
                        // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start is bolded
                        // and text inserted at its end is not.
                        text.setSpan(boldSpan, boldStart, boldEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        DialogUtils.showDownloadDialog(activity, "Access Denied", SpannedString(text))
                    } else {
                        // Store the session and the doctor's profile
                        PrefManager.setLogin(true)
                        PrefManager.setUserId(data?.uuid)
                        PrefManager.setUserName(data?.name)
                        PrefManager.setUserPhone(data?.phone)
                        PrefManager.setUserEmail(data?.email)
                        PrefManager.setUserDetails(data?.details)
                        PrefManager.setUserPicture(data?.profilePicture)
                        PrefManager.setUserSpecialty(data?.specialty?.specialtyName)
                        PrefManager.setUserType(data?.type)
                        PrefManager.setUserBMDC(data?.bmdc)
                        PrefManager.setUserPush(data?.pushId)
                        PrefManager.setUserStatus(data?.status)
                        PrefManager.setUserIdentifier(data?.identifier)
                        PrefManager.setUserToken(data?.token)
                        PrefManager.setUserUUID(data?.uuid)
                        activity.startActivity(Intent(activity, HomeActivity::class.java))
                        // Finishing the login activity keeps it out of the back stack, so pressing
                        // back on the home screen does not return here.
                        activity.finish()
                    }
                }
                Status.ERROR -> {
                    activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    activity.findViewById<Button>(R.id.btn_login).visibility = View.VISIBLE
                    // The error text must match this string exactly. Any other message, including
                    // one that differs only in case, goes to the toast branch.
                    if (it.error == "Wrong Credentials"){
                        // The observer callback cannot suspend, so the follow-up work runs in a
                        // new coroutine tied to the activity's lifecycle scope.
                        activity.lifecycleScope.launch { LoginWrongCredentialsCoroutine(activity, email, password).run() }
                    } else {
                        AppLogger.showToast(activity, it.error!!, Toast.LENGTH_LONG)
                    }
                }
            }
        }
    }
}
