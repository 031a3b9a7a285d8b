package com.talrira.mDoctorPhysician

import android.os.Looper
import app.common.PrefManager
import com.google.gson.Gson
import com.talrira.mDoctorPhysician.data.models.responses.LoginResponse
import com.talrira.mDoctorPhysician.db.PhysicianDB
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stub.server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Test support: the backend stand-in (stubs/server, seeded from stubs/server/seed.json), a real
 * login of the seeded doctor, and waiting for asynchronous results. Dates of the seeded
 * appointments are relative to today.
 */
object TestSession {
    const val DOCTOR_EMAIL = "doctor@example.com"
    const val DOCTOR_PASSWORD = "doctor123"
    const val DOCTOR_UUID = "doc-7f3a"
    const val DOCTOR_NAME = "Dr. Amina Rahman"
    const val NON_DOCTOR_EMAIL = "patient@example.com"
    const val NON_DOCTOR_PASSWORD = "patient123"

    /** Patients: Rahim Uddin (male), Fatema Begum (female), Karim Ali (male). */
    const val PATIENT_RAHIM = "pat-1001"
    const val PATIENT_FATEMA = "pat-1002"
    const val PATIENT_KARIM = "pat-1003"

    /** Today, Rahim, status 1: prescription stored (Feverex), not sent yet; 2 disease images, 1 investigation image. */
    const val APT_TODAY_READY = "apt-2001"
    /** Today, Fatema, status 0: no prescription. */
    const val APT_TODAY_NOT_READY = "apt-2002"
    /** Seven days ago, Rahim, status 1: prescription stored and already sent. */
    const val APT_PAST_SENT = "apt-2003"
    /** Tomorrow, Karim, status 0. */
    const val APT_TOMORROW = "apt-2004"

    /** Starts the stand-in once (sets api.base) and puts its store back to the seed; call before anything touches ApiClient. */
    @JvmStatic
    fun server(): String {
        val base = StandInServer.start()
        StandInServer.reset()
        return base
    }

    /** The OTP the stand-in last issued for the email, or null. */
    @JvmStatic
    fun otp(email: String): String? = StandInServer.otp(email)

    /** Logs the seeded doctor in over HTTP (store not reset) and stores the session as LoginCoroutine does; returns the token. */
    @JvmStatic
    fun loginDoctor(): String {
        val connection = URL(StandInServer.start() + "twgApi2/public/api/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use {
            it.write(("email=" + URLEncoder.encode(DOCTOR_EMAIL, "UTF-8") + "&password=" +
                URLEncoder.encode(DOCTOR_PASSWORD, "UTF-8")).toByteArray())
        }
        val data = connection.inputStream.reader().use { Gson().fromJson(it, LoginResponse::class.java) }.data!!
        PrefManager.setLogin(true)
        PrefManager.setUserId(data.uuid)
        PrefManager.setUserName(data.name)
        PrefManager.setUserPhone(data.phone)
        PrefManager.setUserEmail(data.email)
        PrefManager.setUserDetails(data.details)
        PrefManager.setUserPicture(data.profilePicture)
        PrefManager.setUserSpecialty(data.specialty?.specialtyName)
        PrefManager.setUserType(data.type)
        PrefManager.setUserBMDC(data.bmdc)
        PrefManager.setUserPush(data.pushId)
        PrefManager.setUserStatus(data.status)
        PrefManager.setUserIdentifier(data.identifier)
        PrefManager.setUserToken(data.token)
        PrefManager.setUserUUID(data.uuid)
        return data.token!!
    }

    /** A test rule: a fresh local database, the stand-in reset and the seeded doctor logged in; the database is closed after. */
    class LoggedInDoctor : ExternalResource() {
        override fun before() {
            PhysicianDB.INSTANCE = null
            server()
            loginDoctor()
        }

        override fun after() {
            PhysicianDB.INSTANCE?.close()
            PhysicianDB.INSTANCE = null
        }
    }

    /** Runs the main looper's due tasks and sleeps until the condition holds; fails after timeoutMs. */
    @JvmStatic
    @JvmOverloads
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}
