// The view properties the Kotlin Android Extensions plugin generated for views inflated from
// quit_message_show.xml (that plugin has no Maven form): each one looks its view up by id.
package kotlinx.android.synthetic.main.quit_message_show.view

import android.view.View
import android.widget.TextView
import com.talrira.mDoctorPhysician.R

val View.quit_message: TextView get() = findViewById(R.id.quit_message)
