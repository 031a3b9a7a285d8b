/*
 * Robolectric tests for ImageActivity. Each test logs a doctor in, starts the activity with the
 * three extras that PatientInfoActivity's image buttons send, and checks either the image grid or
 * the error view once loading is over. The "From" extra decides which list is loaded, so one test
 * loops over "Disease" and "Investigation" with the names expected for each.
 */
package com.talrira.mDoctorPhysician.ui.activities.images

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.TestSession
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageActivityTest {

    /**
     * Runs before every test, so each test starts with the server set up and a doctor logged in.
     */
    @Before
    fun login() {
        TestSession.server()
        TestSession.loginDoctor()
    }

    /** Started as PatientInfoActivity's image buttons start it. */
    private fun start(patientId: String, appointmentId: String, from: String): ImageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageActivity::class.java)
            .putExtra("PatientID", patientId).putExtra("AppointmentID", appointmentId).putExtra("From", from)
        return Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
    }

    @Test
    fun listsTheDiseaseImagesAndTheInvestigationReports() {
        // Each pair is a From value and the card names expected in order. Disease has two cards
        // and Investigation has one, both for the same appointment.
        for ((from, names) in listOf("Disease" to listOf("Rash on arm", "Throat"), "Investigation" to listOf("CBC report"))) {
            val a = start("pat-1001", "apt-2001", from)
            val grid = a.findViewById<RecyclerView>(R.id.recyclers)
            // Waits until the grid is shown and has exactly as many children as expected names, so
            // the name comparison never runs on a half-filled list.
            TestSession.waitFor { grid.visibility == View.VISIBLE && grid.childCount == names.size }
            assertEquals(names, (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.image_name).text.toString() })
            // The grid lays its cards out in two columns.
            assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
            assertEquals(View.GONE, a.findViewById<View>(R.id.error).visibility)
            // Each picture arrives from the stand-in (Glide clears the view until then).
            TestSession.waitFor { (0 until grid.childCount).all { grid.getChildAt(it).findViewById<ImageView>(R.id.d_images).drawable is BitmapDrawable } }
        }
    }

    @Test
    fun anEmptyListShowsTheErrorView() {
        // This patient and appointment have no disease images, so the activity is expected to end
        // on its empty state.
        val a = start("pat-1002", "apt-2002", "Disease")
        // The progress view going away marks the end of loading; only then are the error view and
        // the grid checked.
        TestSession.waitFor { a.findViewById<View>(R.id.progress).visibility == View.GONE }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.error).visibility)
        assertEquals("No image found", a.findViewById<TextView>(R.id.error).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.recyclers).visibility)
    }
}
