// The view properties the Kotlin Android Extensions plugin generated for views inflated from
// dialog_help_center.xml (that plugin has no Maven form): each one looks its view up by id.
package kotlinx.android.synthetic.main.dialog_help_center.view

import android.view.View
import android.widget.TextView
import com.talrira.mDoctorPhysician.R

val View.email_text: TextView get() = findViewById(R.id.email_text)
val View.phone_number: TextView get() = findViewById(R.id.phone_number)
