package app.home.async

import android.util.Log
import androidx.lifecycle.Observer
import app.common.AppLogger
import app.common.PrefManager
import app.common.Resource

/**
 * fcmSave is set only on success. An error leaves the flag as it was.
 */
internal object FcmSaveObserver : Observer<Resource> {
    override fun onChanged(resource: Resource) {

        when (resource.status) {
            Resource.Status.SUCCESS -> {
                AppLogger.logInfo(TAG, "FCM token saved to server")

                PrefManager.editor
                    .putBoolean("fcmSave", true)
                    .commit()
            }

            Resource.Status.LOADING -> Log.w(TAG, "Loading triggered")
            Resource.Status.ERROR -> AppLogger.logError(TAG, "FCM toke not saved: ${resource.error}" )
        }
    }
}
