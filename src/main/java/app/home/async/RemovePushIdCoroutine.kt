/*
 * Signs the user out by asking the repository to remove the push id of the stored user, then
 * observing the result with the activity as lifecycle owner. The observer drives the quit dialog:
 * loading shows the progress bar and hides both buttons, error brings the buttons back and shows a
 * toast, and success wipes preferences and restarts at the login screen.
 */
package app.home.async

import android.content.Intent
import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import app.common.AppLogger
import app.common.PrefManager
import app.common.Resource
import app.common.Status
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity

/**
 * dialogView may be null, and then only the toast and the success steps have a visible effect.
 */
suspend fun HomeActivity.removePushId(dialog:Dialog, dialogView: View?) {

    viewModel.repository.removePushId(PrefManager.getUserId())
        .observe(this, object : Observer<Resource<*>> {
            override fun onChanged(resource: Resource<*>) {
                when (resource.status) {
                    Status.ERROR -> {
                        AppLogger.showToast(this@removePushId,"Please try again!!")
                        dialogView?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                        dialogView?.findViewById<TextView>(R.id.quit_yes)?.visibility = View.VISIBLE
                        dialogView?.findViewById<TextView>(R.id.quit_no)?.visibility = View.VISIBLE
                    }
                    Status.LOADING ->
                    {
                        dialogView?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
                        dialogView?.findViewById<TextView>(R.id.quit_yes)?.visibility = View.GONE
                        dialogView?.findViewById<TextView>(R.id.quit_no)?.visibility = View.GONE
                    }
                    Status.SUCCESS ->
                    {

                        PrefManager.editor
                            .putBoolean("loggedIn",false)
                            .commit()

                        // clear() removes every stored preference, including the loggedIn value
                        // written just above.
                        PrefManager.editor
                            .clear()
                            .commit()

                        startActivity(Intent(this@removePushId, LoginActivity::class.java))
                        // finishAffinity closes this activity and those below it in the same task,
                        // so back navigation cannot return to the signed-in screens.
                        finishAffinity()
                        dialog.dismiss()
                    }
                }
            }
        })
}
