/*
 * Walks the password recovery screens against the stub server with preferences cleared. start
 * builds an activity through setup, using either the given intent or a plain one. type and error
 * work on EditText views, and submit clicks a button, waits until the screen finishes and returns
 * the intent it started. The first test runs the full path from login through SendOtpActivity,
 * OtpMatcherActivity and ResetPasswordActivity back to a successful login. The others cover a
 * reset with an OTP that was never issued, a wrong code with resend, and local field rules that
 * must stop everything before any request.
 */
package com.talrira.mDoctorPhysician.ui.activities.forget_password

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.common.PrefManager
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasswordRecoveryTest {

    @Before
    fun setUp() {
        TestSession.server()
        // Clearing preferences keeps a stored login from an earlier test out of these screens.
        PrefManager.editor.clear().commit()
    }

    /**
     * Passing the previous screen's started intent carries its extras, such as the email, on to
     * the next screen.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Returns null when the field has no error set.
     */
    private fun Activity.error(id: Int) = findViewById<EditText>(id).error?.toString()

    /** Clicks the button, waits for the screen to finish and returns what it started (null if nothing). */
    private fun Activity.submit(button: Int): Intent? {
        findViewById<View>(button).performClick()
        // waitFor returns only once the screen calls finish. A screen that stays open makes this
        // fail after the timeout.
        TestSession.waitFor { isFinishing }
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun recoveryFromTheLoginScreenChangesThePassword() {
        val login = start(LoginActivity::class.java)
        login.findViewById<View>(R.id.tv_forget_password).performClick()
        // The login screen's next started intent is reused, so SendOtpActivity runs exactly as the
        // login screen launched it.
        val send = start(SendOtpActivity::class.java, shadowOf(login).nextStartedActivity)
        send.type(R.id.et_reset_email, TestSession.DOCTOR_EMAIL)
        val toOtp = send.submit(R.id.btn_send_email)!!
        assertEquals(TestSession.DOCTOR_EMAIL, toOtp.getStringExtra("email"))

        val matcher = start(OtpMatcherActivity::class.java, toOtp)
        // The code is read back from the stub server for that email. The double bang fails the
        // test if no code was issued.
        matcher.type(R.id.et_otp, TestSession.otp(TestSession.DOCTOR_EMAIL)!!)
        val toReset = matcher.submit(R.id.btn_check)!!
        assertEquals(ResetPasswordActivity::class.java.name, toReset.component!!.className)

        val reset = start(ResetPasswordActivity::class.java, toReset)
        reset.type(R.id.et_password, "fresh-pass-9")
        reset.type(R.id.et_confirm_password, "fresh-pass-9")
        // The returned intent is ignored here, and success is judged by the toast.
        reset.submit(R.id.btn_confirm)
        assertEquals("Password has been reset successfully", ShadowToast.getTextOfLatestToast())

        // A fresh login with the new password shows that the server accepted the change.
        val again = start(LoginActivity::class.java)
        again.type(R.id.et_email, TestSession.DOCTOR_EMAIL)
        again.type(R.id.et_password, "fresh-pass-9")
        assertEquals(HomeActivity::class.java.name, again.submit(R.id.btn_login)!!.component!!.className)
    }

    @Test
    fun aRejectedResetEndsThroughTheWrongPasswordRetry() {
        // No OTP was issued: the reset reply carries an empty data list, so the first decode fails
        // ("Wrong Credentials") and resetPasswordWrong reads the server's message.
        val reset = start(ResetPasswordActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity::class.java)
            .putExtra("email", TestSession.DOCTOR_EMAIL).putExtra("otp", "123456"))
        reset.type(R.id.et_password, "fresh-pass-9")
        reset.type(R.id.et_confirm_password, "fresh-pass-9")
        // submit waits for finish, so this rejected case must also close the screen after showing
        // the server's message.
        reset.submit(R.id.btn_confirm)
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWrongCodeOffersResendWhichGoesBackToEmailEntry() {
        val matcher = start(OtpMatcherActivity::class.java, Intent(RuntimeEnvironment.getApplication(), OtpMatcherActivity::class.java)
            .putExtra("email", TestSession.DOCTOR_EMAIL))
        matcher.type(R.id.et_otp, "654321")
        // This is a plain click, not submit: after a wrong code the screen stays open and shows
        // the resend view.
        matcher.findViewById<View>(R.id.btn_check).performClick()
        TestSession.waitFor { matcher.findViewById<View>(R.id.resend_code).visibility == View.VISIBLE }
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast())
        // Resend is expected to finish the matcher and go back to SendOtpActivity.
        assertEquals(SendOtpActivity::class.java.name, matcher.submit(R.id.resend_code)!!.component!!.className)
    }

    @Test
    fun fieldRulesRefuseBadInputBeforeAnyRequest() {
        val send = start(SendOtpActivity::class.java)
        send.findViewById<View>(R.id.btn_send_email).performClick()
        // An empty field gets the empty message first. A value without "@" then gets the format
        // message.
        assertEquals("This field can't be empty", send.error(R.id.et_reset_email))
        send.type(R.id.et_reset_email, "doctor.example.com")
        send.findViewById<View>(R.id.btn_send_email).performClick()
        assertEquals("Please provide a valid email address", send.error(R.id.et_reset_email))

        val matcher = start(OtpMatcherActivity::class.java)
        matcher.findViewById<View>(R.id.btn_check).performClick()
        assertEquals("This field can't be empty", matcher.error(R.id.et_otp))
        // Five digits pass the empty check but fail the six-digit minimum.
        matcher.type(R.id.et_otp, "12345")
        matcher.findViewById<View>(R.id.btn_check).performClick()
        assertEquals("Otp can't be less then 6 digits", matcher.error(R.id.et_otp))

        val reset = start(ResetPasswordActivity::class.java)
        // Each rule pairs a password, a confirmation and the field that should carry the error
        // with the expected message. The three cases are empty input, 7 characters against the 8
        // minimum, and two long but different values.
        val rules = listOf(
            Triple("", "", R.id.et_password) to "Password field can't be empty",
            Triple("short7!", "short7!", R.id.et_password) to "Password must contain at least 8 digits",
            Triple("long-enough-1", "long-enough-2", R.id.et_confirm_password) to "Password doesn't match")
        for ((input, message) in rules) {
            reset.type(R.id.et_password, input.first)
            reset.type(R.id.et_confirm_password, input.second)
            // Clearing the error first keeps a message left from the previous round from passing
            // the check.
            reset.findViewById<EditText>(input.third).error = null
            reset.findViewById<View>(R.id.btn_confirm).performClick()
            assertEquals(message, reset.error(input.third))
        }
        // No failed rule may start another screen, and the reset screen's progress view must stay
        // hidden.
        for (screen in listOf(send, matcher, reset)) assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(View.GONE, reset.findViewById<View>(R.id.progress_show).visibility)
    }
}
