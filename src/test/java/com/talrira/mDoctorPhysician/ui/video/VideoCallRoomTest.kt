/*
 * Robolectric tests drive the video-call flow through real activities: each test starts from a
 * logged-in doctor, cleared preferences and a fresh database singleton, opens VideoCallRoom from
 * Home's patient row or from a built intent, then checks the room's views and the call keys stored
 * in PrefManager. The helpers share one path: callRahimFromHome waits for Home's data, clicks the
 * row's video icon and passes the captured intent to startRoom, which idles the main looper before
 * returning the room. nextAfterSplash lets the splash's two seconds pass and returns the intent it
 * launched, so tests can see whether a stored running call is resumed.
 */
package com.talrira.mDoctorPhysician.ui.video

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.PrefManager
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.db.PhysicianDB
import com.talrira.mDoctorPhysician.ui.activities.SplashActivity
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoCallRoomTest {

    @Before
    fun login() {
        // Clearing the singleton before the session setup means the steps below work against a
        // newly opened database, not one left open by an earlier test.
        PhysicianDB.INSTANCE = null
        TestSession.server()
        PrefManager.editor.clear().commit()
        TestSession.loginDoctor()
    }

    @After
    fun closeDatabase() {
        PhysicianDB.INSTANCE?.close()
        // Closing alone would leave a closed instance in the singleton for the next test; nulling
        // it pairs with the reset in login.
        PhysicianDB.INSTANCE = null
    }

    private fun VideoCallRoom.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** As a user: Home loads today's appointments (and the video token), then Rahim's row's video icon. */
    private fun callRahimFromHome(): VideoCallRoom {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.patient_list)
        // Only rows currently laid out as children are scanned, so a Rahim row scrolled out of
        // view would not be found.
        fun rahimsRow() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.user_name).text.contains("Rahim") }
        // Both the stored video token and the row are awaited, because Home loads them separately
        // and the join fails without the token.
        TestSession.waitFor { PrefManager.getVideoToken() != null && rahimsRow() != null }
        rahimsRow()!!.findViewById<View>(R.id.video_call).performClick()
        return startRoom(shadowOf(home).nextStartedActivity)
    }

    private fun startRoom(intent: Intent): VideoCallRoom {
        assertEquals(VideoCallRoom::class.java.name, intent.component!!.className)
        val room = Robolectric.buildActivity(VideoCallRoom::class.java, intent).setup().get()
        // Idling runs the work posted during setup, so the status text is settled when the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return room
    }

    /** A fresh start of the app: the splash, 2 s on. */
    private fun nextAfterSplash(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing the paused main looper by two seconds fires the splash's delayed launch, so
        // nextStartedActivity is the intent it chose.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun homesVideoIconJoinsTheCallAndMarksItRunning() {
        val room = callRahimFromHome()
        assertEquals("Rahim Uddin", room.text(R.id.patient_name))
        assertEquals("Connected", room.text(R.id.call_status))
        assertEquals("apt-2001.vidyo.io", PrefManager.prefs.getString("vidyo_resource_id", null))
        assertTrue(PrefManager.isCallRunning())
        assertEquals(TestSession.APT_TODAY_READY, PrefManager.prefs.getString("call_app_id", null))
        assertEquals(TestSession.DOCTOR_NAME, PrefManager.prefs.getString("call_doctor_name", null))
        assertEquals("Rahim Uddin", PrefManager.prefs.getString("call_patient_name", null))
    }

    @Test
    fun theSplashResumesARunningCallWithItsExtras() {
        callRahimFromHome().finish()
        val resume = nextAfterSplash()
        assertEquals(TestSession.APT_TODAY_READY, resume.getStringExtra("app_id"))
        assertEquals(TestSession.DOCTOR_NAME, resume.getStringExtra("doctor_name"))
        assertTrue(resume.getBooleanExtra("is_doctor", false))
        assertTrue(resume.getBooleanExtra("from_splash", false))
        val room = startRoom(resume)
        assertEquals("Rahim Uddin", room.text(R.id.patient_name))
        assertEquals("Connected", room.text(R.id.call_status))
    }

    @Test
    fun disconnectEndsTheCallAndAFreshStartNoLongerResumesIt() {
        val room = callRahimFromHome()
        room.findViewById<View>(R.id.call_control).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PrefManager.isCallRunning())
        assertEquals("Disconnected", room.text(R.id.call_status))
        assertEquals("Connect", room.text(R.id.call_control))
        // With the call no longer marked running, the splash is expected to route to LoginActivity
        // instead of back into the room.
        assertEquals(LoginActivity::class.java.name, nextAfterSplash().component!!.className)
    }

    @Test
    fun withoutAVideoTokenTheJoinFailsAndNothingIsMarkedRunning() {
        // Only the token key is removed, so the login state stays and the failure comes from the
        // missing token alone.
        PrefManager.editor.remove("videoToken").commit()
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoCallRoom::class.java)
            .putExtra("app_id", TestSession.APT_TODAY_READY).putExtra("doctor_name", TestSession.DOCTOR_NAME)
            .putExtra("patient_name", "Rahim Uddin").putExtra("is_doctor", true)
        val room = startRoom(intent)
        assertEquals("Connection failed: no access token", room.text(R.id.call_status))
        assertFalse(PrefManager.isCallRunning())
    }
}
