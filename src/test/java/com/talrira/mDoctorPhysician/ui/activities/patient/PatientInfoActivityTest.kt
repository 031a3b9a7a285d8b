/*
 * Robolectric tests for PatientInfoActivity, which shows one appointment's patient details and
 * routes to its prescription, images and history. The screen is reached in two ways. From Home's
 * row tap, every detail arrives as extras. From a notification, only an appointment id and From
 * "Notification" arrive, and the activity loads the appointment itself, then shows the card or an
 * error text. click taps a view and returns the intent Robolectric recorded, so each button's
 * target class and extras are checked directly.
 */
package com.talrira.mDoctorPhysician.ui.activities.patient

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.common.AppLogger
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.ui.activities.images.ImageActivity
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionActivity
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PatientInfoActivityTest {

    @Before
    fun login() {
        TestSession.server()
        TestSession.loginDoctor()
    }

    /**
     * Builds the intent from any number of key/value pairs, so the same helper serves both the
     * full-details start and the notification start.
     */
    private fun start(vararg extras: Pair<String, String>): PatientInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), PatientInfoActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(PatientInfoActivity::class.java, intent).setup().get()
    }

    /** The extras Home's row tap (AppSelectedHandler 0) puts for the seeded apt-2001. */
    private fun startFromHome(dob: String = "1978-03-02") = start(
        "PatientName" to "Rahim Uddin", "PatientPhone" to "01800000021", "PatientEmail" to "patient@example.com",
        "PatientAddress" to "12 Lake Road, Dhaka", "PatientDOB" to dob, "MaritalStatus" to "1",
        "PatientID" to "pat-1001", "PatientSex" to "1", "Fees" to "500", "AppointmentDate" to AppLogger.todayDate,
        "AppointmentID" to "apt-2001", "Status" to "1", "Medicines" to "Paracetamol", "Complaints" to "Fever for three days"
    )

    private fun PatientInfoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun PatientInfoActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * nextStartedActivity removes the intent it returns, so each click is checked against its own
     * intent.
     */
    private fun PatientInfoActivity.click(id: Int): Intent {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun bindsTheDetailsHomePasses() {
        val a = startFromHome()
        // Sex "1" is shown as Male after the name, separated by two spaces.
        assertEquals("Rahim Uddin  Gender: Male", a.text(R.id.patient_name))
        assertEquals("Address: 12 Lake Road, Dhaka", a.text(R.id.patient_address))
        assertEquals("Phone: 01800000021", a.text(R.id.phone))
        assertEquals("Email: patient@example.com", a.text(R.id.email))
        assertEquals("Complains: Fever for three days", a.text(R.id.tv_complains))
        assertEquals("Medicine Taken: Paracetamol", a.text(R.id.tv_medicines))
        // The expected age is the number of whole years between the birth date and today, so the
        // assertion stays right as time passes.
        assertEquals("Age: ${Period.between(LocalDate.of(1978, 3, 2), LocalDate.now()).years} years", a.text(R.id.dob))
        // MaritalStatus "1" reads as Married; the notification test shows another appointment
        // reading as Unmarried.
        assertEquals("Marital status: Married", a.text(R.id.marital_status))
        assertEquals("Fee: BDT 500", a.text(R.id.fee))
        // The date line shows today in dd MMM yyyy form with English month names.
        assertEquals("Date: " + SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Calendar.getInstance().time), a.text(R.id.date))
        // prescription written: its label, no add button
        assertEquals("Show Prescription", a.text(R.id.show_prescription))
        assertEquals(false, a.shown(R.id.fab_add_pres))
    }

    @Test
    fun theAgeCountsABirthdayOnlyOnceItIsReached() {
        // The birth date is thirty years back plus one day, so the birthday falls tomorrow.
        // Period.between gives 29 years here, while an age taken from the difference in years
        // alone would give 30 and fail.
        val dob = LocalDate.now().plusDays(1).minusYears(30)
        assertEquals("Age: ${Period.between(dob, LocalDate.now()).years} years", startFromHome(dob.toString()).text(R.id.dob))
    }

    @Test
    fun buttonsOpenTheirScreensWithTheAppointment() {
        val a = startFromHome()
        // The prescription button passes the appointment id, patient id and appointment date.
        a.click(R.id.show_prescription).let {
            assertEquals(PrescriptionActivity::class.java.name, it.component!!.className)
            assertEquals(listOf("apt-2001", "pat-1001", AppLogger.todayDate),
                listOf(it.getStringExtra("AppointmentID"), it.getStringExtra("PatientID"), it.getStringExtra("AppointmentDate")))
        }
        // Both image buttons open ImageActivity; only the From extra, Disease or Investigation,
        // tells them apart.
        for ((button, from) in listOf(R.id.disease_images to "Disease", R.id.investigation_reports to "Investigation")) {
            a.click(button).let {
                assertEquals(ImageActivity::class.java.name, it.component!!.className)
                assertEquals(listOf("pat-1001", "apt-2001", from),
                    listOf(it.getStringExtra("PatientID"), it.getStringExtra("AppointmentID"), it.getStringExtra("From")))
            }
        }
        // The history button passes the patient's id, name, birth date and sex as Home gave them.
        a.click(R.id.patient_history).let {
            assertEquals(PatientHistoryActivity::class.java.name, it.component!!.className)
            assertEquals(listOf("pat-1001", "Rahim Uddin", "1978-03-02", "1"),
                listOf(it.getStringExtra("PatientID"), it.getStringExtra("PatientName"), it.getStringExtra("PatientDOB"), it.getStringExtra("PatientSex")))
        }
    }

    @Test
    fun loadsTheAppointmentWhenOpenedFromANotification() {
        // as MyFirebaseMessagingService / AlarmReceiver start it: only the appointment id and "From"
        val a = start("AppointmentID" to "apt-2002", "From" to "Notification")
        // The card stays hidden until the appointment has loaded, so the test waits for it before
        // reading any text.
        TestSession.waitFor { a.shown(R.id.cardView) }
        assertEquals("Fatema Begum  Gender: Female", a.text(R.id.patient_name))
        assertEquals("Address: 4 Station Road, Khulna", a.text(R.id.patient_address))
        assertEquals("Complains: Dry cough at night", a.text(R.id.tv_complains))
        assertEquals("Marital status: Unmarried", a.text(R.id.marital_status))
        // no prescription yet and the appointment is today: "Write Prescription" and the add button
        assertEquals("Write Prescription", a.text(R.id.show_prescription))
        assertEquals(true, a.shown(R.id.fab_add_pres))
        // The label button and the add button both open PrescriptionCreate, with lower-case keys
        // and from set to PATIENT_INFO.
        for (button in listOf(R.id.show_prescription, R.id.fab_add_pres)) {
            a.click(button).let {
                assertEquals(PrescriptionCreate::class.java.name, it.component!!.className)
                assertEquals(listOf("apt-2002", "pat-1002", "PATIENT_INFO"),
                    listOf(it.getStringExtra("appointmentID"), it.getStringExtra("patientID"), it.getStringExtra("from")))
            }
        }
    }

    @Test
    fun showsTheErrorTextForAnUnknownAppointment() {
        // apt-9999 is an appointment the server does not know.
        val a = start("AppointmentID" to "apt-9999", "From" to "Notification")
        // The progress bar going away marks the end of the failed load.
        TestSession.waitFor { !a.shown(R.id.pb_progress) }
        assertEquals(true, a.shown(R.id.tv_progress_info))
        assertEquals(false, a.shown(R.id.cardView))
        assertEquals("Unsuccessful Attempt!! Try again later", a.text(R.id.tv_progress_info))
    }
}
