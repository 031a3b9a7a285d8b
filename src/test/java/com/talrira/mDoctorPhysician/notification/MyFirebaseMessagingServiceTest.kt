/*
 * Checks how MyFirebaseMessagingService handles incoming data messages and new tokens while the
 * seeded doctor is logged in. push builds the service as the system would and hands it a
 * RemoteMessage. payload supplies the base appointment fields for tomorrow, and each test adds
 * alarm fields as needed. Results are read from three places: the notification table through a
 * direct NotificationQuery, the shadow AlarmManager and the shadow NotificationManager. The cases
 * are a full payload, one without alarm fields, an empty one, a badly formatted time, and a token
 * upload.
 */
package com.talrira.mDoctorPhysician.notification

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.widget.TextView
import androidx.room.RoomSQLiteQuery
import app.data.dao.NotificationQuery
import app.model.Notifications
import app.network.ApiClient
import com.google.firebase.messaging.RemoteMessage
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.db.PhysicianDB
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity
import com.talrira.mDoctorPhysician.ui.activities.patient.PatientInfoActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private lateinit var app: Application
    /**
     * Fixed when the test instance is created, so the payload and the alarm assertions use one and
     * the same date.
     */
    private val tomorrow = LocalDate.now().plusDays(1)

    @get:Rule
    val doctor = TestSession.LoggedInDoctor()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
    }

    /** The system creates the service and hands it the message. */
    private fun push(vararg data: Pair<String, String>) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("server@fcm.googleapis.com").setData(mapOf(*data)).build())

    /**
     * The extra pairs are spread last. mapOf keeps the last value for a repeated key, so an extra
     * can override a base field.
     */
    private fun payload(vararg extra: Pair<String, String>) = arrayOf(
        "title" to "New Appointment", "message" to "Karim Ali booked an appointment", "status" to "0",
        "appointment_id" to TestSession.APT_TOMORROW, "appointment_date" to tomorrow.toString(),
        "patient_name" to "Karim Ali", "patient_id" to TestSession.PATIENT_KARIM, *extra
    )

    /**
     * Runs the query synchronously through call(), without LiveData, so callers poll it inside
     * waitFor.
     */
    private fun stored(): List<Notifications> = NotificationQuery(
        PhysicianDB.getInstance(app).getPhysicianDao(), RoomSQLiteQuery.acquire("select * from notification", 0)
    ).call()

    /**
     * These are getters, so each read shadows the current system service.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun fullPayloadIsStoredScheduledShownAndAlertedOnHome() {
        push(*payload("alarm_time" to "09:20 PM", "app_time" to "09:30 PM"))

        val alarm = alarms.peekNextScheduledAlarm()!!
        // Converts the trigger time into local calendar fields. "09:20 PM" on tomorrow's date must
        // come out as hour 21, minute 20. Calendar counts months from 0, hence monthValue - 1.
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(
            listOf(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth, 21, 20),
            listOf(at[Calendar.YEAR], at[Calendar.MONTH], at[Calendar.DAY_OF_MONTH], at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
        )
        val fires = shadowOf(alarm.operation)
        // The alarm's PendingIntent must use request code 12345678 and carry the appointment time,
        // patient name and appointment id as extras.
        assertEquals(12345678, fires.requestCode)
        assertEquals(listOf("09:30 PM", "Karim Ali", TestSession.APT_TOMORROW),
            listOf("time", "patientName", "appID").map { fires.savedIntent.getStringExtra(it) })

        val notification = shown.getNotification(100)
        assertEquals("Karim Ali booked an appointment", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Tapping the shown notification opens PatientInfoActivity for the pushed appointment.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PatientInfoActivity::class.java.name, opens.component!!.className)
        assertEquals(TestSession.APT_TOMORROW, opens.getStringExtra("AppointmentID"))

        // The row is stored asynchronously. Home is started only after it exists, so its alert has
        // something to show.
        TestSession.waitFor { stored().size == 1 }
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        TestSession.waitFor {
            // A dialog counts only while it is still showing and its message view holds the pushed
            // text.
            ShadowDialog.getShownDialogs().any {
                it.isShowing && it.findViewById<TextView>(R.id.message)?.text == "Karim Ali booked an appointment"
            }
        }
    }

    @Test
    fun payloadWithoutAlarmFieldsIsStoredAndShown() {
        push(*payload())
        TestSession.waitFor { stored().singleOrNull()?.appId == TestSession.APT_TOMORROW }
        assertEquals("New Appointment", shown.getNotification(100).extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Without alarm_time and app_time, the record and the notification still appear but
        // nothing is scheduled.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun emptyPayloadDoesNothingAndMalformedTimeKeepsOnlyTheRecord() {
        // The empty push runs first and must add nothing, so the single stored row afterwards
        // belongs to the second push.
        push()
        // These times lack the space and leading zero of "09:20 PM". The expected result is a
        // stored record with no alarm and no notification.
        push(*payload("alarm_time" to "9:20PM", "app_time" to "9:30PM"))
        TestSession.waitFor { stored().isNotEmpty() }
        assertEquals(listOf(TestSession.APT_TOMORROW), stored().map { it.appId })
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(shown.allNotifications.isEmpty())
    }

    @Test
    fun newTokenIsSavedOnTheServer() {
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-42")
        // The token can only be checked by logging in again and reading pushId from the reply. The
        // check is polled until the upload has reached the server.
        TestSession.waitFor {
            runBlocking { ApiClient.localWebService.login(TestSession.DOCTOR_EMAIL, TestSession.DOCTOR_PASSWORD) }
                .body()!!.data!!.pushId == "fcm-token-42"
        }
    }
}
