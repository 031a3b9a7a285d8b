/*
 * Robolectric tests for PrescriptionActivity. They cover rendering a stored prescription, locking
 * a past sent one, sending with a bad token and then a good one, the dialog shown on back for an
 * unsent prescription, copying drugs into the local database for editing, and the error for an
 * unknown appointment. The LoggedInDoctor rule supplies the logged-in doctor for each test. start
 * waits until the progress circle is gone, so every check runs on a loaded or failed screen. A
 * successful send changes what the server returns, so a later start of the same appointment within
 * a test shows it locked.
 */
package com.talrira.mDoctorPhysician.ui.activities.prescription

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppLogger
import app.common.PrefManager
import app.model.Drugs
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.db.PhysicianDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PrescriptionActivityTest {

    @get:Rule
    val doctor = TestSession.LoggedInDoctor()

    /** Started as patient info and history start it; waits until the details are loaded or failed. */
    private fun start(appointmentId: String, date: String = AppLogger.todayDate): PrescriptionActivity {
        // UserName comes from the stored session and the patient is always
        // TestSession.PATIENT_RAHIM; only the appointment and the date vary between calls.
        val intent = Intent(RuntimeEnvironment.getApplication(), PrescriptionActivity::class.java)
            .putExtra("UserName", PrefManager.getUserName()).putExtra("AppointmentDate", date)
            .putExtra("AppointmentID", appointmentId).putExtra("PatientID", TestSession.PATIENT_RAHIM)
        val activity = Robolectric.buildActivity(PrescriptionActivity::class.java, intent).setup().get()
        TestSession.waitFor { !activity.shown(R.id.progress_circular) }
        return activity
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Reads through the window's decor view, so the same View.text helper serves both activities
     * and dialogs.
     */
    private fun PrescriptionActivity.text(id: Int) = window.decorView.text(id)
    private fun PrescriptionActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Returns null while no snackbar is showing, so a wait on its text simply keeps checking.
     */
    private fun PrescriptionActivity.snackbar() = findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun rendersTheStoredPrescription() {
        val a = start(TestSession.APT_TODAY_READY)
        val today = Calendar.getInstance()
        assertEquals(SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(today.time), a.text(R.id.date))
        assertEquals(listOf("Dr. Amina Rahman", "MBBS, FCPS (Medicine)", "Medicine"),
            listOf(a.text(R.id.doctor_name), a.text(R.id.doctor_details), a.text(R.id.doctor_specialty)))
        assertEquals("Name: Rahim Uddin", a.text(R.id.patient_name))
        // The age is shown in whole years with no unit.
        assertEquals("Age: ${java.time.Period.between(java.time.LocalDate.of(1978, 3, 2), java.time.LocalDate.now()).years}", a.text(R.id.age))
        assertEquals("Weight: 72 Kg", a.text(R.id.weight))
        assertEquals(listOf("Fever\nHeadache", "Temperature 101 F", "Viral fever", "CBC", "Drink plenty of water"),
            listOf(R.id.cheif_complain, R.id.onExam_text, R.id.diagnosis_text, R.id.investigation_text, R.id.p_note).map { a.text(it) })
        // The next-visit row stays hidden for this prescription.
        assertFalse(a.shown(R.id.p_nvd))
        // Today's unsent prescription: editable and sendable.
        assertTrue(a.shown(R.id.edit_icon) && a.shown(R.id.fab) && !a.isLocked)

        val list = a.findViewById<RecyclerView>(R.id.drug_item)
        // Drug rows are filled separately from the details, so the list is waited on on its own.
        TestSession.waitFor { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals(listOf("1.", "Feverex", "500 mg", "Tablet", "1+1+1 --After meal", "5 days"),
            listOf(R.id.serial, R.id.brand_name, R.id.strength, R.id.form, R.id.dose, R.id.duration).map { row.text(it) })
        // The row hides its generic-name line.
        assertEquals(View.GONE, row.findViewById<View>(R.id.generic_name).visibility)

        // The fab's label folds away after 8 s.
        val fab = a.findViewById<ViewGroup>(R.id.fab)
        assertEquals(View.VISIBLE, fab.getChildAt(1).visibility)
        // Advancing the main looper's clock by 8 seconds runs the delayed fold without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(View.GONE, fab.getChildAt(1).visibility)

        // The PDF button starts an ACTION_VIEW intent; the test then fetches that intent's address
        // itself to see what it serves.
        a.findViewById<View>(R.id.pdf).performClick()
        val pdf = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        // The viewer's address answers the stored prescription.
        assertTrue(java.net.URL(pdf.dataString).readText().contains("Tablet Feverex 500 mg: 1+1+1, After meal, 5 days"))
    }

    @Test
    fun aPastSentPrescriptionIsLockedAndHidesEmptyParts() {
        // A date seven days back with a sent prescription: there is no send button, and empty
        // sections such as investigation are hidden.
        val a = start(TestSession.APT_PAST_SENT, java.time.LocalDate.now().minusDays(7).toString())
        assertEquals("Gastritis", a.text(R.id.diagnosis_text))
        assertFalse(a.shown(R.id.investigation_view))
        assertFalse(a.shown(R.id.fab))
        // Back on a sent prescription finishes at once, with no confirmation dialog.
        a.onBackPressed()
        assertTrue(a.isFinishing)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun sendFailureRestoresTheButtonAndSendingLocksBack() {
        val a = start(TestSession.APT_TODAY_READY)
        val fab = a.findViewById<View>(R.id.fab)
        val token = PrefManager.getUserToken()
        // An invalid token makes the send fail; the real token is kept so it can be restored
        // afterwards.
        PrefManager.setUserToken("expired")
        fab.performClick()
        TestSession.waitFor { a.snackbar() == "Prescription not sent" }
        // After a failure the send button returns, the send progress is hidden and the
        // prescription stays unlocked.
        assertTrue(fab.visibility == View.VISIBLE && !a.shown(R.id.pb_send) && !a.isLocked)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // that snackbar goes

        PrefManager.setUserToken(token)
        fab.performClick()
        TestSession.waitFor { a.snackbar() == "Prescription sent to patient's app" }
        // After a successful send the button is gone and the prescription is locked.
        assertTrue(!a.shown(R.id.fab) && !a.shown(R.id.pb_send) && a.isLocked)
        a.onBackPressed()
        assertTrue(a.isFinishing)

        // The stand-in now answers it as sent: opened again, it is locked.
        val again = start(TestSession.APT_TODAY_READY)
        assertTrue(!again.shown(R.id.fab) && again.isLocked)
    }

    @Test
    fun backOnAnUnsentOneAsksAndItsButtonsSendOrLeave() {
        val a = start(TestSession.APT_TODAY_READY)
        a.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        // On an unsent prescription, back shows this dialog instead of finishing.
        assertTrue(dialog.isShowing && !a.isFinishing)
        assertEquals("You are not sending the prescription to Patient", dialog.window!!.decorView.text(R.id.quit_message))
        // The ids and labels are crossed: quit_no reads Send and quit_yes reads Cancel, and
        // quit_yes leaves without sending.
        assertEquals(listOf("Send", "Cancel"), listOf(R.id.quit_no, R.id.quit_yes).map { dialog.window!!.decorView.text(it) })
        dialog.findViewById<View>(R.id.quit_yes).performClick()
        assertTrue(a.isFinishing && !dialog.isShowing)

        val b = start(TestSession.APT_TODAY_READY)
        b.onBackPressed()
        val again = ShadowDialog.getLatestDialog()
        // Send in the dialog closes it and sends, keeping the activity open and now locked.
        again.findViewById<View>(R.id.quit_no).performClick()
        assertFalse(again.isShowing)
        TestSession.waitFor { b.snackbar() == "Prescription sent to patient's app" }
        assertTrue(b.isLocked && !b.isFinishing)
    }

    @Test
    fun editCopiesTheDrugsLocallyAndOpensTheCreateScreen() {
        val dao = PhysicianDB.getInstance(RuntimeEnvironment.getApplication()).drugDao()
        // A drug stored under another appointment, apt-old, shows whether the local table is
        // cleared before the copy.
        dao.insertDrug(Drugs(0, "apt-old", "104", "Amoxin", "2", "Amoxicillin", null, null, "500 mg", "Capsule", "1+0+1", "7 days", null, null))
        val a = start(TestSession.APT_TODAY_READY)
        a.findViewById<View>(R.id.edit_icon).performClick()
        // Edit finishes this activity once it has started the create screen.
        TestSession.waitFor { a.isFinishing }

        val edit = shadowOf(a).nextStartedActivity
        assertEquals(PrescriptionCreate::class.java.name, edit.component!!.className)
        // The extras carry every text section and the patient's details under the keys
        // PrescriptionCreate reads in edit mode.
        assertEquals(listOf("PRESCRIPTION_EDIT", "apt-2001", "Rahim Uddin", "pat-1001", "1978-03-02", "1", "Fever\nHeadache",
            "Temperature 101 F", "Viral fever", "CBC", "Drink plenty of water"),
            listOf("from", "appointmentID", "patientName", "patientID", "patientDOB", "patientGender", "cc", "onExam", "diagnosis",
                "investigation", "note").map { edit.getStringExtra(it) })
        // The old local drugs are gone; the prescription's drug is stored under its appointment.
        assertEquals(emptyList<Drugs>(), dao.getDrugsForAppointment("apt-old"))
        // The single copied drug maps the server's fields onto Drugs, including the instruction
        // After meal.
        val copied = dao.getDrugsForAppointment(TestSession.APT_TODAY_READY).single()
        assertEquals(listOf("101", "Feverex", "1", "Paracetamol", "500 mg", "Tablet", "1+1+1", "5 days", "After meal"),
            listOf(copied.brandId, copied.brandName, copied.genericId, copied.genericName, copied.strength, copied.form,
                copied.dose, copied.duration, copied.instruction))
    }

    @Test
    fun anUnknownAppointmentShowsTheError() {
        // For an appointment the server does not know, the error message shows, and the edit and
        // send controls stay hidden.
        val a = start("apt-9999")
        assertEquals("Sorry! Something went wrong.. Please try again after some time", a.text(R.id.tv_message))
        assertTrue(a.shown(R.id.press_progress) && !a.shown(R.id.edit_icon) && !a.shown(R.id.fab))
    }
}
