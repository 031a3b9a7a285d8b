/*
 * Robolectric tests for PatientHistoryActivity, which shows a patient header and lists that
 * patient's appointments. Tapping an appointment opens PrescriptionActivity only when its
 * prescription is ready; otherwise a "Denied" dialog appears. open builds the activity from the
 * extras PatientInfoActivity passes and returns the controller, so a test can drive the lifecycle
 * by hand; start returns the activity itself. rows waits for the list to reach the expected count
 * before returning its child views.
 */
package com.talrira.mDoctorPhysician.ui.activities.patient

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone screen tall enough for the header and two rows
class PatientHistoryActivityTest {

    @Before
    fun login() {
        TestSession.server()
        TestSession.loginDoctor()
    }

    /** Started as PatientInfoActivity's history button starts it. */
    private fun open(patientId: String, name: String, dob: String, sex: String): ActivityController<PatientHistoryActivity> {
        // Only PatientID, PatientName, PatientDOB and PatientSex change between tests; the other
        // extras are the same in every test.
        val intent = Intent(RuntimeEnvironment.getApplication(), PatientHistoryActivity::class.java)
            .putExtra("PatientID", patientId).putExtra("PatientName", name).putExtra("PatientAddress", "Dhaka")
            .putExtra("PatientDOB", dob).putExtra("PatientEmail", "x@example.com").putExtra("MaritalStatus", "1")
            .putExtra("PatientPhone", "0180").putExtra("PatientSex", sex)
        return Robolectric.buildActivity(PatientHistoryActivity::class.java, intent).setup()
    }

    private fun start(patientId: String, name: String, dob: String, sex: String) = open(patientId, name, dob, sex).get()

    private fun rows(a: PatientHistoryActivity, count: Int): List<View> {
        val list = a.findViewById<RecyclerView>(R.id.patient_list)
        // Rows are read only once the list is visible and has exactly count children, so a partly
        // filled list never passes.
        TestSession.waitFor { list.visibility == View.VISIBLE && list.childCount == count }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsThePatientsAppointmentsAndOpensAWrittenPrescription() {
        val a = start("pat-1001", "Rahim Uddin", "1978-03-02", "1")
        assertEquals("Rahim Uddin", a.findViewById<TextView>(R.id.tv_patient_name).text.toString())
        // The birth date 1978-03-02 is shown as 02 Mar 1978, and sex "1" is shown as Male.
        assertTrue(a.findViewById<TextView>(R.id.details).text.contains("Date of Birth: 02 Mar 1978\nSex:Male"))
        val rows = rows(a, 2)
        // The two rows are compared as a set, so the test does not depend on their order.
        assertEquals(setOf("Complains: Fever for three days", "Complains: Acidity after meals"), rows.map { it.text(R.id.tv_complains) }.toSet())
        assertEquals(listOf("Prescription: Ready", "Prescription: Ready"), rows.map { it.text(R.id.tv_prescription_status) })
        // The Acidity row is found by its text rather than its position for the same reason;
        // tapping it must carry apt-2003.
        val acidity = rows.first { it.text(R.id.tv_complains).contains("Acidity") }
        assertEquals("Medicine Taken: Antacid", acidity.text(R.id.tv_medicine_taken))
        assertEquals("Weight: 73 kg", acidity.text(R.id.tv_weight))

        acidity.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PrescriptionActivity::class.java.name, next.component!!.className)
        assertEquals("apt-2003", next.getStringExtra("AppointmentID"))
        assertEquals("pat-1001", next.getStringExtra("PatientID"))
    }

    @Test
    fun anAppointmentWithoutPrescriptionIsDenied() {
        // This patient has a single appointment whose prescription is not ready.
        val a = start("pat-1002", "Fatema Begum", "1991-11-20", "2")
        val row = rows(a, 1).single()
        assertEquals("Prescription: Not ready", row.text(R.id.tv_prescription_status))

        row.performClick()
        // No activity is started; the denial is shown as a dialog instead.
        assertNull(shadowOf(a).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Denied", dialog.findViewById<TextView>(R.id.heading_dialog).text.toString())
    }

    @Test
    fun aHistoryOpenedOverAnotherKeepsEachOnItsOwnPatient() {
        // e.g. a notification opens another patient's info, and its history, over this one
        val first = open("pat-1001", "Rahim Uddin", "1978-03-02", "1")
        rows(first.get(), 2)
        // Pausing and stopping the first activity before starting the second puts it behind, as a
        // screen opened over it would.
        first.pause().stop()
        rows(start("pat-1002", "Fatema Begum", "1991-11-20", "2"), 1)
        first.restart().start().resume() // back on the first one: onStart loads again
        rows(first.get(), 2).first { it.text(R.id.tv_complains).contains("Acidity") }.performClick()
        // The tap on the reloaded first activity must still carry its own patient, pat-1001, and
        // not pat-1002 from the activity opened over it.
        assertEquals("pat-1001", shadowOf(first.get()).nextStartedActivity.getStringExtra("PatientID"))
    }
}
