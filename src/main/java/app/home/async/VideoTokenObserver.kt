/*
 * Singleton observer for the video token request: on success it saves the token and the time of
 * that sync to preferences, and it only logs loading and error states. The TAG declared here is
 * also used by FcmSaveObserver.
 */
package app.home.async

import android.util.Log
import androidx.lifecycle.Observer
import app.common.AppLogger
import app.common.PrefManager
import app.common.Resource
import app.common.Status
import com.talrira.mDoctorPhysician.data.models.responses.VideoTokenResponse

const val TAG = "Home"

internal object VideoTokenObserver : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {

        when (resource.status) {
            Status.SUCCESS -> {
                AppLogger.logInfo(TAG, "Video token Fetched")
                // Casts the untyped payload to VideoTokenResponse, so a null payload gives a null
                // token.
                val token = (resource.data as VideoTokenResponse?)?.data

                PrefManager.editor
                    .putString("videoToken", token)
                    .commit()

                // The sync time comes from AppLogger.currentDateTime() and is written in its own
                // commit after the token.
                val date = AppLogger.currentDateTime()

                PrefManager.editor
                    .putString("tokenSyncDate", date)
                    .commit()

            }

            Status.LOADING -> Log.w(TAG, "Loading triggered")
            Status.ERROR -> AppLogger.logError(TAG, "Video token fetch failed due to: ${resource.error}")
        }
    }
}
