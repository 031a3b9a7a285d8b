/*
 * Checks SplashActivity's launch behaviour against the stub server with preferences cleared. The
 * screen shows fixed footer texts and stores the prescriptionCreate flag from the Remote Config
 * fetch listener. After two seconds of looper time it opens LoginActivity and finishes. Leaving
 * before then must start nothing, and a stored running call is resumed in VideoCallRoom instead.
 */
package com.talrira.mDoctorPhysician.ui.activities

import android.os.Looper
import android.widget.TextView
import app.common.PrefManager
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity
import com.talrira.mDoctorPhysician.ui.video.VideoCallRoom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        TestSession.server()
        // commit writes synchronously, so no session or call flag from an earlier test survives
        // into this one.
        PrefManager.editor.clear().commit()
    }

    @Test
    fun storesTheRemoteConfigFlagAndOpensLoginAfterTwoSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("Developed by the app team", splash.findViewById<TextView>(R.id.tv_developed).text.toString())
        assertEquals("Version: 1.0.3", splash.findViewById<TextView>(R.id.tv_version).text.toString())
        // PRESCRIPTION_CREATE comes from the XML defaults through the fetch's listener
        TestSession.waitFor { PrefManager.prefs.contains("prescriptionCreate") }
        assertTrue(PrefManager.prefs.getBoolean("prescriptionCreate", false))
        // Before the delay has elapsed, nothing has been started.
        assertNull(shadowOf(splash).nextStartedActivity)

        // idleFor advances the looper clock, which runs the delayed navigation without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun leavingBeforeTwoSecondsOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The back press and destruction happen before the two seconds pass, so the delayed start
        // must be dropped.
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun resumesARunningCallWithItsStoredDetails() {
        PrefManager.setCallRunning(true)
        PrefManager.setCallAppId("room-42")
        PrefManager.setCallDoctorName(TestSession.DOCTOR_NAME)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(VideoCallRoom::class.java.name, intent.component!!.className)
        // No patient name was stored, so that extra is expected as an empty string, not null.
        assertEquals(listOf("room-42", TestSession.DOCTOR_NAME, ""),
            listOf(intent.getStringExtra("app_id"), intent.getStringExtra("doctor_name"), intent.getStringExtra("patient_name")))
        assertTrue(intent.getBooleanExtra("from_splash", false))
        // Unlike the login path, the splash screen stays open when it hands over to the call.
        assertFalse(splash.isFinishing)
    }
}
