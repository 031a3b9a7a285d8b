/*
 * Drives the appointment alarm from push to dismissal under the logged-in doctor rule. A push
 * carrying alarm_time and app_time schedules an alarm through AlarmManager. Firing that alarm
 * through Robolectric's shadow posts notification 9999, whose single Stop action targets
 * PatientInfoActivity with action "Dismiss". Launching that activity with the saved intent is
 * expected to leave no scheduled alarms.
 */
package com.talrira.mDoctorPhysician.notification

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.ui.activities.patient.PatientInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {

    private lateinit var app: Application

    /**
     * The rule resets the stub server, opens a fresh database and logs the seeded doctor in before
     * each test.
     */
    @get:Rule
    val doctor = TestSession.LoggedInDoctor()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun firedAlarmPostsTheAlarmNotificationWhoseDismissCancelsTheAlarm() {
        // A push schedules the appointment alarm; the system then fires it.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("server@fcm.googleapis.com").setData(mapOf(
                "title" to "New Appointment", "message" to "Karim Ali booked an appointment", "status" to "0",
                "appointment_id" to TestSession.APT_TOMORROW, "appointment_date" to LocalDate.now().plusDays(1).toString(),
                "patient_name" to "Karim Ali", "patient_id" to TestSession.PATIENT_KARIM,
                "alarm_time" to "09:20 AM", "app_time" to "09:30 AM"
            )).build()
        )
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // peekNextScheduledAlarm is non-null only if the push scheduled an alarm. fireAlarm then
        // sends that alarm's pending intent, as the system would.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        // The notification may be posted only after the looper turns, so the test polls instead of
        // checking once.
        TestSession.waitFor { shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(9999) != null }

        val alarm = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(9999)
        assertEquals("notification_id_102", alarm.channelId)
        assertEquals("You have an appointment with Karim Ali at 09:30 AM", alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The same pending intent is expected both for a tap and as the full-screen intent.
        assertEquals(alarm.contentIntent, alarm.fullScreenIntent)
        val stop = alarm.actions.single()
        assertEquals("Stop", stop.title)
        // savedIntent is the Intent wrapped inside the Stop action's PendingIntent.
        val dismiss = shadowOf(stop.actionIntent).savedIntent
        assertEquals("Dismiss", dismiss.action)
        assertEquals(PatientInfoActivity::class.java.name, dismiss.component!!.className)
        assertEquals(TestSession.APT_TOMORROW, dismiss.getStringExtra("AppointmentID"))

        // setup takes the activity through create, start and resume. Handling the Dismiss intent
        // there is expected to cancel the alarm.
        Robolectric.buildActivity(PatientInfoActivity::class.java, dismiss).setup()
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
