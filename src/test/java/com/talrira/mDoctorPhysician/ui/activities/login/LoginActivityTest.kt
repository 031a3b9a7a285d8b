/*
 * Robolectric tests for LoginActivity's outcomes: a doctor's login storing the session and opening
 * HomeActivity, a stored session skipping the form, and refusals for a non-doctor, a wrong
 * password and empty fields. setUp starts the server and clears PrefManager's stored values so no
 * session carries from one test into the next. logIn fills the form and clicks the button, and
 * popup reads the dialog that a refused login raises.
 */
package com.talrira.mDoctorPhysician.ui.activities.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.PrefManager
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        TestSession.server()
        // commit() writes the clearing at once, before any activity is built and reads the
        // preferences.
        PrefManager.editor.clear().commit()
    }

    private fun logIn(email: String, password: String): LoginActivity {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready to be filled.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_email).setText(email)
        activity.findViewById<EditText>(R.id.et_password).setText(password)
        activity.findViewById<View>(R.id.btn_login).performClick()
        return activity
    }

    /** Waits for the popup DialogUtils shows and returns its heading and text. */
    private fun popup(): List<String> {
        // The dialog appears only after the login call answers, so the test waits until one exists
        // before reading it.
        TestSession.waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        // Index 0 of the result is the heading and index 1 the message text.
        return listOf(R.id.heading_dialog, R.id.text_dialog).map { dialog.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun doctorOpensHomeWithTheSessionStored() {
        val activity = logIn(TestSession.DOCTOR_EMAIL, TestSession.DOCTOR_PASSWORD)
        // The activity finishing marks the end of the successful path; only then are the started
        // activity and the stored values checked.
        TestSession.waitFor { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The stored token is checked only for its length of 32 characters, not for its value.
        assertEquals(32, PrefManager.getUserToken()!!.length)
        assertEquals(listOf(TestSession.DOCTOR_UUID, TestSession.DOCTOR_NAME), listOf(PrefManager.getUserId(), PrefManager.getUserName()))
    }

    @Test
    fun storedSessionOpensHomeWithNoLogin() {
        // With the login flag already set, the activity is expected to move on to Home while it is
        // being set up, with nothing typed.
        PrefManager.setLogin(true)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun nonDoctorGetsAccessDeniedAndNoSession() {
        val activity = logIn(TestSession.NON_DOCTOR_EMAIL, TestSession.NON_DOCTOR_PASSWORD)
        assertEquals("Access Denied", popup()[0])
        // No token is stored and the activity stays open on the form.
        assertNull(PrefManager.getUserToken())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wrongPasswordGetsTheWrongCredentialsDialog() {
        val activity = logIn(TestSession.DOCTOR_EMAIL, "not-the-password")
        assertEquals(listOf("Wrong Credentials", "Incorrect Email or Password"), popup())
        // After the refusal the form is usable again: the button is back and the progress bar is
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_login).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun emptyFieldsAreRefusedOnTheForm() {
        // Each empty field gets its own error. Only the second activity is checked for having
        // started nothing.
        var activity = logIn("", TestSession.DOCTOR_PASSWORD)
        assertEquals("This field can't be empty", activity.findViewById<EditText>(R.id.et_email).error.toString())
        activity = logIn(TestSession.DOCTOR_EMAIL, "")
        assertEquals("This field can't be empty", activity.findViewById<EditText>(R.id.et_password).error.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_login).visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
