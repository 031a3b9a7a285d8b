// The view properties the Kotlin Android Extensions plugin generated for activity_home.xml
// (that plugin has no Maven form): each one looks its view up by id.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrira.mDoctorPhysician.R

/**
 * Each getter runs findViewById on every read, with no caching, so code that touches one view
 * often can keep it in a local. The id must be in the activity's current content view, and the
 * view there must be of the declared class, or the getter's cast fails.
 */
val Activity.version: TextView get() = findViewById(R.id.version)
val Activity.doctor_name: TextView get() = findViewById(R.id.doctor_name)
val Activity.details: TextView get() = findViewById(R.id.details)
val Activity.doctor_image: ImageView get() = findViewById(R.id.doctor_image)
val Activity.date: TextView get() = findViewById(R.id.date)
val Activity.reset: TextView get() = findViewById(R.id.reset)
val Activity.load_layout: LinearLayout get() = findViewById(R.id.load_layout)
val Activity.progress: ProgressBar get() = findViewById(R.id.progress)
val Activity.progress_text: TextView get() = findViewById(R.id.progress_text)
val Activity.patient_list_show: TextView get() = findViewById(R.id.patient_list_show)
/**
 * These two are AndroidX classes, so the layout must use the AndroidX views for these ids.
 */
val Activity.swipe_refresh: SwipeRefreshLayout get() = findViewById(R.id.swipe_refresh)
val Activity.patient_list: RecyclerView get() = findViewById(R.id.patient_list)
