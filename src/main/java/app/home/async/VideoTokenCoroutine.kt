/*
 * Requests a video token for the stored user id, and VideoTokenObserver saves the result.
 */
package app.home.async

import app.common.PrefManager
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity

suspend fun HomeActivity.fetchVideoToken() {

    viewModel.repository.videoToken(PrefManager.getUserId()).observe(this, VideoTokenObserver)
}
