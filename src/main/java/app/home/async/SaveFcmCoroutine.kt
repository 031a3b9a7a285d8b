/*
 * Sends the FCM token for the stored user id to the server, and FcmSaveObserver handles the
 * result.
 */
package app.home.async

import app.common.PrefManager
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity

suspend fun HomeActivity.saveFcm(fcmToken: String) {

    viewModel.repository.saveFcmToken(PrefManager.getUserId(),fcmToken).observe(this,FcmSaveObserver)

}
