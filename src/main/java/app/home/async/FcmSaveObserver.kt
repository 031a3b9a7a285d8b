/*
 * Singleton observer shared by every saveFcm call: on a success status it commits a true "fcmSave"
 * flag to preferences, while loading and error states are only logged under the package-level TAG
 * declared in VideoTokenObserver.kt.
 */
package app.home.async

import android.util.Log
import androidx.lifecycle.Observer
import app.common.AppLogger
import app.common.PrefManager
import app.common.Resource
import app.common.Status

internal object FcmSaveObserver : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {

        when (resource.status) {
            Status.SUCCESS -> {
                AppLogger.logInfo(TAG, "FCM token saved to server")

                PrefManager.editor
                    .putBoolean("fcmSave", true)
                    .commit()
            }

            Status.LOADING -> Log.w(TAG, "Loading triggered")
            Status.ERROR -> AppLogger.logError(TAG, "FCM toke not saved: ${resource.error}" )
        }
    }
}
