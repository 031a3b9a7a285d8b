/*
 * Tests HomeActivity for the logged-in seeded doctor against seeded appointments whose dates are
 * relative to today. start opens Home with a plain intent and then calls awaitList, which waits
 * until no OkHttp call is running and either the list or the empty-day text is visible. rows reads
 * the RecyclerView's children after idling the looper. assertRows retries until they match,
 * because the list's diff finishes in the background. The tests cover the header and today's rows,
 * picking another date and returning, an empty day, opening patient info and a video call, logout,
 * the unread-notification alert and the daily video token.
 */
package com.talrira.mDoctorPhysician.ui.activities.home

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.common.AppLogger
import app.common.PrefManager
import app.network.ApiClient
import app.model.Notifications
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.db.PhysicianDB
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity
import com.talrira.mDoctorPhysician.ui.activities.patient.PatientInfoActivity
import com.talrira.mDoctorPhysician.ui.video.VideoCallRoom
import kotlinx.android.synthetic.main.activity_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @get:Rule
    val doctor = TestSession.LoggedInDoctor()

    /** Home as LoginCoroutine opens it; returns once the day's list has answered. */
    private fun start(): HomeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        home.awaitList()
        return home
    }

    /** Waits until no call is left (Home loads the day twice on start, so a late answer could replace the next) and the list shows. */
    private fun HomeActivity.awaitList() {
        // Checking the dispatcher first keeps the visibility check from passing on the first of
        // two loads while a second reply is still on its way.
        TestSession.waitFor { ApiClient.okHttpClient.dispatcher().runningCallsCount() == 0 }
        TestSession.waitFor {
            // Either view being visible counts, so awaitList also works for a day with no
            // appointments.
            !swipe_refresh.isRefreshing && (patient_list.visibility == View.VISIBLE || patient_list_show.visibility == View.VISIBLE)
        }
    }

    /** Asserts the rows once they match (the list's diff runs in the background). */
    private fun HomeActivity.assertRows(expected: Any, shown: (List<List<String>>) -> Any = { it }) {
        // runCatching swallows a timeout, so the following assertEquals reports the actual rows
        // instead of a bare timeout message.
        runCatching { TestSession.waitFor { shown(rows()) == expected } }
        assertEquals(expected, shown(rows()))
    }

    /** The rows as shown: name, status, phone, gender, time and whether the video icon shows. */
    private fun HomeActivity.rows(): List<List<String>> {
        // Idling 100 ms lets pending layout and diff results reach the RecyclerView before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Only attached children are read. Each row yields five texts plus the video icon's
        // visibility as "true" or "false".
        return (0 until patient_list.childCount).map { patient_list.getChildAt(it) }.map { row ->
            listOf(R.id.user_name, R.id.pa_status, R.id.user_phone, R.id.user_gender, R.id.slot_time)
                .map { row.findViewById<TextView>(it).text.toString() } +
                (row.findViewById<View>(R.id.video_call).visibility == View.VISIBLE).toString()
        }
    }

    /**
     * first throws NoSuchElementException when no shown row has that name.
     */
    private fun HomeActivity.row(name: String) = (0 until patient_list.childCount).map { patient_list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.user_name).text == name }

    private fun HomeActivity.pickDate(day: LocalDate) {
        findViewById<View>(R.id.date_layout).performClick()
        // Clicking the date row is expected to make a DatePickerDialog the latest dialog.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker counts months from 0, hence monthValue - 1. awaitList then waits for the
        // reload of the picked day.
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitList()
    }

    private fun shownDialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun todayShowsTheDoctorAndTheSeededAppointments() {
        val home = start()
        assertEquals(TestSession.DOCTOR_NAME, home.doctor_name.text.toString())
        assertEquals("MBBS, FCPS (Medicine)", home.details.text.toString())
        // The picture loads asynchronously, so the test waits for a bitmap rather than checking
        // once.
        TestSession.waitFor { home.doctor_image.drawable is BitmapDrawable } // the picture served by the stand-in
        val today = LocalDate.now()
        // The header is built from the zero-padded day, the month name AppLogger gives for the
        // zero-padded month number, and the year.
        assertEquals("Date: %02d %s %d".format(today.dayOfMonth, AppLogger.monthName("%02d".format(today.monthValue)), today.year),
            home.date.text.toString())
        assertEquals(View.GONE, home.reset.visibility)
        // The rows are compared as sets, so the order of today's two rows is not asserted.
        home.assertRows(
            setOf(
                listOf("Rahim Uddin", "Prescription: Ready", "Phone: 01800000021", "Gender: Male", "Time: 10:00 AM", "true"),
                listOf("Fatema Begum", "Prescription: Not ready", "Phone: 01800000022", "Gender: Female", "Time: 10:30 AM", "true")
            )
        ) { it.toSet() }
    }

    @Test
    fun pickedDateShowsThatDayAndTodayComesBack() {
        val home = start()
        home.pickDate(LocalDate.now().plusDays(1))
        // Not today: no video icon, and the back-to-today button shows.
        home.assertRows(listOf(listOf("Karim Ali", "Prescription: Not ready", "Phone: 01800000023", "Gender: Male", "Time: 10:00 AM", "false")))
        assertEquals(View.VISIBLE, home.reset.visibility)

        home.reset.performClick()
        assertEquals(View.GONE, home.reset.visibility)
        // Reset reloads today's list from the server, so the test waits again before reading the
        // rows.
        home.awaitList()
        // Today's reused rows show their video icon again.
        home.assertRows(setOf(listOf("Rahim Uddin", "true"), listOf("Fatema Begum", "true"))) { rows -> rows.map { listOf(it[0], it[5]) }.toSet() }
    }

    @Test
    fun emptyDayShowsTheNoPatientText() {
        val home = start()
        // Yesterday has no seeded appointment, so the empty-day text replaces the list and the
        // progress view is hidden.
        home.pickDate(LocalDate.now().minusDays(1))
        assertEquals(View.VISIBLE, home.patient_list_show.visibility)
        assertEquals(View.GONE, home.patient_list.visibility)
        assertEquals(View.GONE, home.progress.visibility)
    }

    @Test
    fun rowOpensPatientInfoAndVideoIconStartsTheCall() {
        val home = start()
        // Calling rows first idles the looper, so the rows are laid out before row() searches
        // them.
        home.rows()
        home.row("Rahim Uddin").performClick()
        val info = shadowOf(home).nextStartedActivity
        assertEquals(PatientInfoActivity::class.java.name, info.component!!.className)
        val extras = info.extras!!
        // Every extra is read with getString, so the map also proves that no expected extra is
        // missing and none is added.
        assertEquals(
            mapOf(
                "PatientName" to "Rahim Uddin", "PatientPhone" to "01800000021", "PatientEmail" to "patient@example.com",
                "PatientAddress" to "12 Lake Road, Dhaka", "PatientDOB" to "1978-03-02", "MaritalStatus" to "1",
                "PatientID" to TestSession.PATIENT_RAHIM, "PatientSex" to "1", "Fees" to "500",
                "AppointmentDate" to AppLogger.todayDate, "AppointmentID" to TestSession.APT_TODAY_READY, "Status" to "1",
                "Medicines" to "Paracetamol", "Complaints" to "Fever for three days"
            ),
            extras.keySet().associateWith { extras.getString(it) }
        )

        // Clicking the row's video icon, not the row itself, starts VideoCallRoom for that
        // appointment with is_doctor set.
        home.row("Rahim Uddin").findViewById<View>(R.id.video_call).performClick()
        val call = shadowOf(home).nextStartedActivity
        assertEquals(VideoCallRoom::class.java.name, call.component!!.className)
        assertEquals(TestSession.APT_TODAY_READY, call.getStringExtra("app_id"))
        assertEquals(TestSession.DOCTOR_NAME, call.getStringExtra("doctor_name"))
        assertEquals("Rahim Uddin", call.getStringExtra("patient_name"))
        assertTrue(call.getBooleanExtra("is_doctor", false))
    }

    @Test
    fun logoutRemovesThePushIdClearsTheSessionAndOpensLogin() {
        val home = start()
        home.findViewById<View>(R.id.logout).performClick()
        val confirm = shownDialog()
        assertEquals("Do you want to log out?", confirm.findViewById<TextView>(R.id.quit_message).text.toString())
        confirm.findViewById<View>(R.id.quit_yes).performClick()
        // Navigation happens asynchronously. peekNextStartedActivity polls without consuming the
        // intent, and nextStartedActivity then reads it.
        TestSession.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The token and user id are expected to be null afterwards, so the session is cleared
        // rather than left with old values.
        assertNull(PrefManager.getUserToken())
        assertNull(PrefManager.getUserId())
        assertTrue(home.isFinishing)
    }

    @Test
    fun unreadNotificationShowsAndCloseDeletesIt() {
        val db = PhysicianDB.getInstance(RuntimeEnvironment.getApplication())
        // Inserted before start, so Home finds an unread row on launch. The row is dated today and
        // has status "0".
        db.drugDao().insertNotification(
            Notifications(0, "Appointment", "Karim Ali booked 10:00 AM", "0", AppLogger.todayDate, TestSession.APT_TOMORROW,
                "Karim Ali", TestSession.PATIENT_KARIM)
        )
        start()
        // Waits for a dialog that has a close view, which marks the notification alert.
        TestSession.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.close) != null }
        val alert = shownDialog()
        assertEquals("Karim Ali booked 10:00 AM", alert.findViewById<TextView>(R.id.message).text.toString())
        // The view-now button is expected to be hidden for this notification.
        assertEquals(View.GONE, alert.findViewById<View>(R.id.view_now).visibility)

        alert.findViewById<View>(R.id.close).performClick()
        TestSession.waitFor { !alert.isShowing }
        // Counts rows directly through SQL to confirm that close removed the notification, not
        // only the dialog.
        db.query("select count(*) from notification", null).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
        }
    }

    @Test
    fun dailyVideoTokenFetchStoresTokenAndDate() {
        start()
        TestSession.waitFor { PrefManager.getVideoToken() != null }
        // The token must start with "vt-", the doctor's uuid and a dash. The sync date must start
        // with today's date, so daysSince gives 0.
        assertTrue(PrefManager.getVideoToken()!!.startsWith("vt-${TestSession.DOCTOR_UUID}-"))
        assertTrue(PrefManager.prefs.getString("tokenSyncDate", null)!!.startsWith(AppLogger.todayDate))
        assertEquals(0, AppLogger.daysSince(PrefManager.prefs.getString("tokenSyncDate", null)!!))
    }
}
