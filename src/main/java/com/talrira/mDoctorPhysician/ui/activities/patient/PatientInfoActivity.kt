/*
 * Shows one patient's appointment details and links onward to the prescription, image and history
 * screens. onCreate copies the launching intent's extras into the activity's fields, and when
 * started with the "Dismiss" action it also cancels an AlarmReceiver alarm. onStart then either
 * fills the views at once through bindPatientInfo or, when a "From" extra is present, shows the
 * loading panel and runs PatientDetailsCoroutine against this activity. setLoadingState switches
 * between progress, message and content panels. The click handlers pass the same stored fields on
 * as extras to the next screen.
 */
package com.talrira.mDoctorPhysician.ui.activities.patient

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.notification.AlarmReceiver
import com.talrira.mDoctorPhysician.ui.activities.images.ImageActivity
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionActivity
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate
import app.common.AppLogger
import app.common.PrefManager
import app.prescription.open.PatientDetailsCoroutine
import app.prescription.open.PatientViewModel
import kotlinx.coroutines.launch

class PatientInfoActivity : AppCompatActivity() {

    /**
     * These fields are set from intent extras in onCreate and read later by bindPatientInfo and
     * the click handlers; any of them is null when its extra was not sent.
     */
    var patientName: String? = null
    var patientAddress: String? = null
    var patientPhone: String? = null
    var patientId: String? = null
    var patientEmail: String? = null
    var patientSex: String? = null
    var patientDob: String? = null
    var maritalStatus: String? = null
    var fees: String? = null
    var appointmentDate: String? = null
    var appointmentId: String? = null
    var status: String? = null
    var complaints: String? = null
    var medicines: String? = null
    /**
     * Chooses the path in onStart: null or empty binds straight from the extras, and any other
     * value goes through the loading path first.
     */
    private var from: String? = null

    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and outlives
     * configuration changes.
     */
    lateinit var viewModel: PatientViewModel

    companion object {
        /**
         * Start index used for every span that covers a whole string in bindPatientInfo.
         */
        const val ZERO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.setLightStatusBar(this, true)
        setContentView(R.layout.activity_patient_info)
        viewModel = ViewModelProvider(this)[PatientViewModel::class.java]
        patientName = intent.getStringExtra("PatientName")
        patientAddress = intent.getStringExtra("PatientAddress")
        patientEmail = intent.getStringExtra("PatientEmail")
        patientPhone = intent.getStringExtra("PatientPhone")
        patientId = intent.getStringExtra("PatientID")
        patientDob = intent.getStringExtra("PatientDOB")
        patientSex = intent.getStringExtra("PatientSex")
        maritalStatus = intent.getStringExtra("MaritalStatus")
        fees = intent.getStringExtra("Fees")
        appointmentDate = intent.getStringExtra("AppointmentDate")
        appointmentId = intent.getStringExtra("AppointmentID")
        status = intent.getStringExtra("Status")
        medicines = intent.getStringExtra("Medicines")
        complaints = intent.getStringExtra("Complaints")
        from = intent.getStringExtra("From")
        // Opened from the reminder's dismiss action: cancel the pending alarm
        if (intent.action == "Dismiss") {
            // These two extras are copied onto an intent built the same way as the broadcast to
            // cancel; AlarmManager matches pending intents by request code and intent filter data,
            // not by extras.
            val time = intent.getStringExtra("time")
            val patientName = intent.getStringExtra("patientName")
            Log.d("Patient Info", "STOP: TRIGGERED!!")
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            val closetIntent = Intent(this, AlarmReceiver::class.java)
            closetIntent.putExtra("time", time)
            closetIntent.putExtra("patientName", patientName)
            // FLAG_CANCEL_CURRENT drops any existing PendingIntent with this request code and
            // intent before returning a new one, and that new one is then handed to
            // AlarmManager.cancel.
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                12345678,
                closetIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * onStart runs each time the activity becomes visible again, so returning from a screen opened
     * here repeats the binding or the load.
     */
    override fun onStart() {
        super.onStart()
        if (from.isNullOrEmpty()) {
            bindPatientInfo()
        } else {
            setLoadingState(true, null)
            // Launched in lifecycleScope, so the coroutine is cancelled when the activity is
            // destroyed; the loading panel stays up until something calls setLoadingState or
            // bindPatientInfo.
            lifecycleScope.launch { app.prescription.open.PatientDetailsCoroutine(this@PatientInfoActivity).run() }
        }
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val screenTitle = this.getString(R.string.title_patient_info)
        AppLogger.setupToolbar(this, toolbar, screenTitle)
    }

    /**
     * Every menu item, not only the toolbar's home arrow, closes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Kotlin's nullable equals returns false for a null status, so a missing status opens
     * PrescriptionCreate. The two targets expect differently cased keys ("AppointmentID" versus
     * "appointmentID"), so the key names must match the receiving screen.
     */
    fun onShowPrescriptionClicked(view: View) {
        if (status.equals("1")) {
            startActivity(
                Intent(this, PrescriptionActivity::class.java)
                    .putExtra("UserName", PrefManager.getUserName())
                    .putExtra("AppointmentDate", appointmentDate)
                    .putExtra("AppointmentID", appointmentId)
                    .putExtra("PatientID", patientId)
            )
        } else {
            startActivity(
                Intent(this, PrescriptionCreate::class.java)
                    .putExtra("appointmentID", appointmentId)
                    .putExtra("AppointmentDate", appointmentDate)
                    .putExtra("from", "PATIENT_INFO")
                    .putExtra("patientID", patientId)
                    .putExtra("patientName", patientName)
                    .putExtra("patientDOB", patientDob)
                    .putExtra("patientPhone", patientPhone)
                    .putExtra("patientGender", patientSex)
            )
        }
    }

    /**
     * Always opens PrescriptionCreate with the same extras as the non-"1" branch of
     * onShowPrescriptionClicked; keep the two lists in step.
     */
    fun onCreatePrescriptionClicked(view: View) {
        startActivity(
            Intent(this, PrescriptionCreate::class.java)
                .putExtra("appointmentID", appointmentId)
                .putExtra("AppointmentDate", appointmentDate)
                .putExtra("from", "PATIENT_INFO")
                .putExtra("patientID", patientId)
                .putExtra("patientName", patientName)
                .putExtra("patientDOB", patientDob)
                .putExtra("patientPhone", patientPhone)
                .putExtra("patientGender", patientSex)
        )
    }

    /**
     * ImageActivity is told which image set to show by the "From" extra, here "Disease".
     */
    fun onDiseaseImageClicked(view: View) {
        startActivity(
            Intent(this, ImageActivity::class.java)
                .putExtra("PatientID", patientId)
                .putExtra("AppointmentID", appointmentId)
                .putExtra("From", "Disease")
        )
    }

    /**
     * Same call as onDiseaseImageClicked, but with "Investigation" as the "From" value.
     */
    fun onInvestigationReportClicked(view: View) {
        startActivity(
            Intent(this, ImageActivity::class.java)
                .putExtra("PatientID", patientId)
                .putExtra("AppointmentID", appointmentId)
                .putExtra("From", "Investigation")
        )
    }

    /**
     * Passes the patient's profile fields but no appointment ID, fee or status.
     */
    fun onPatientHistoryClicked(view: View) {
        startActivity(
            Intent(this, PatientHistoryActivity::class.java)
                .putExtra("PatientID", patientId)
                .putExtra("PatientName", patientName)
                .putExtra("PatientAddress", patientAddress)
                .putExtra("PatientDOB", patientDob)
                .putExtra("PatientEmail", patientEmail)
                .putExtra("MaritalStatus", maritalStatus)
                .putExtra("PatientPhone", patientPhone)
                .putExtra("PatientSex", patientSex)
        )
    }

    /**
     * Has three states. With isLoading true, the spinner and its text show and the content is
     * hidden. With isLoading false and msg null, the content shows, including the add-prescription
     * button. With isLoading false and a msg, the spinner is hidden and msg is shown in place of
     * the content.
     */
    fun setLoadingState(isLoading: Boolean, msg: String?) {
        if (isLoading) {
            findViewById<LinearLayout>(R.id.ll_progress).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pb_progress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_progress_info).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cardView).visibility = View.GONE
            findViewById<ScrollView>(R.id.scroll).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.fab_add_pres).visibility = View.GONE
        } else if (msg == null) {
            findViewById<LinearLayout>(R.id.ll_progress).visibility = View.GONE
            findViewById<ProgressBar>(R.id.pb_progress).visibility = View.GONE
            findViewById<TextView>(R.id.tv_progress_info).visibility = View.GONE
            findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
            findViewById<ScrollView>(R.id.scroll).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.fab_add_pres).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_progress).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pb_progress).visibility = View.GONE
            findViewById<TextView>(R.id.tv_progress_info).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cardView).visibility = View.GONE
            findViewById<ScrollView>(R.id.scroll).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.fab_add_pres).visibility = View.GONE
            findViewById<TextView>(R.id.tv_progress_info).text = msg
        }
    }


    /**
     * Must run on the main thread, since it sets views directly. It first calls
     * setLoadingState(false, null), which makes the add-prescription button visible; the last
     * statement then sets that button's final visibility, so the order matters.
     */
    fun bindPatientInfo() {
        setLoadingState(false, null)
        // Any patientSex other than "1", null included, is shown as Female.
        var gender = "Female"
        if (patientSex.equals("1")) gender = "Male"

        // This local SpannableString hides the field of the same name for the rest of the method;
        // the name line is bold, twice the size and green.
        val patientName = SpannableString(patientName)
        patientName.setSpan(StyleSpan(Typeface.BOLD), ZERO, patientName.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        patientName.setSpan(RelativeSizeSpan(2f), ZERO, patientName.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        patientName.setSpan(ForegroundColorSpan(Color.parseColor("#43A047")), ZERO, patientName.length, SPAN_EXCLUSIVE_EXCLUSIVE)

        // The two leading spaces separate the gender from the name, since the spans are joined
        // with no separator.
        val genderSpan = SpannableString("""  Gender: $gender""")
        genderSpan.setSpan(StyleSpan(Typeface.NORMAL), ZERO, genderSpan.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        genderSpan.setSpan(ForegroundColorSpan(Color.parseColor("#515151")), ZERO, genderSpan.length, SPAN_EXCLUSIVE_EXCLUSIVE)

        val cs = SpannableStringBuilder()
        cs.append(patientName)
        cs.append(genderSpan)

        findViewById<TextView>(R.id.patient_name).text = cs
        findViewById<TextView>(R.id.patient_address).text = "Address: $patientAddress"
        findViewById<TextView>(R.id.phone).text = "Phone: $patientPhone"
        findViewById<TextView>(R.id.email).text = "Email: $patientEmail"
        findViewById<TextView>(R.id.gender).text = if (patientSex.equals("1")) "Gender: Male" else "Gender: Female"

        val complainsbuilder = SpannableStringBuilder()
        val start = complainsbuilder.length
        // The bold span covers only the label. SPAN_INCLUSIVE_EXCLUSIVE does not grow at its end,
        // so text appended after it stays normal weight.
        complainsbuilder.append("Complains: ")
        complainsbuilder.setSpan(
            StyleSpan(Typeface.BOLD), start,
            complainsbuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        complainsbuilder.append(if (!complaints.isNullOrEmpty()) complaints else "N/A")
        // SpannedString makes an immutable copy of the builder's text and spans for the TextView.
        val complainsSpan: Spanned = SpannedString(complainsbuilder)

        val medicinesbuilder = SpannableStringBuilder()
        val start2 = medicinesbuilder.length
        medicinesbuilder.append("Medicine Taken: ")
        medicinesbuilder.setSpan(
            StyleSpan(Typeface.BOLD), start2,
            medicinesbuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        medicinesbuilder.append(if (!medicines.isNullOrEmpty()) medicines else "N/A")
        val medicinesSpan: Spanned = SpannedString(medicinesbuilder)

        // Empty or null complaints hide the view, so the "N/A" fallback in the builder is not
        // displayed there; medicines below work the same way.
        if (!complaints.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_complains).text = complainsSpan
        } else findViewById<TextView>(R.id.tv_complains).visibility = View.GONE
        if (!medicines.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_medicines).text = medicinesSpan
        } else findViewById<TextView>(R.id.tv_medicines).visibility = View.GONE

        // The year parts are subtracted, less one while this year's birthday ("-MM-dd", compared as
        // text) has not yet come. A null DOB or a non-numeric year throws.
        val yearNow = AppLogger.todayDate.split("-")[0].toInt()
        // Worked example: with years 40 apart and today's "-MM-dd" part sorting before the
        // birthday's, the age is 40 - 0 - 1 = 39. Both strings must share the same zero-padded
        // layout for the text comparison to hold.
        val yearDOB = patientDob!!.split("-")[0].toInt()
        val birthdayToCome = AppLogger.todayDate.substring(4) < patientDob!!.substring(4)

        val ageStr: String = (yearNow - yearDOB - if (birthdayToCome) 1 else 0).toString() + " years"

        findViewById<TextView>(R.id.dob).text = "Age: $ageStr"
        // "1" gives Married; any other value, null included, gives Unmarried.
        findViewById<TextView>(R.id.marital_status).text =
            "Marital status: ${
                if (maritalStatus.equals(
                        "1"
                    )
                ) "Married" else "Unmarried"
            }"
        // A null fees value is printed by the string template as "null".
        findViewById<TextView>(R.id.fee).text = "Fee: BDT $fees"
        // Assumes year-month-day order; the parts are shown as day, month name, year. A null date
        // throws, and fewer than three parts throw on date[2].
        val date = appointmentDate!!.split("-")
        findViewById<TextView>(R.id.date).text = "Date: ${date[2]} ${AppLogger.monthName(date[1])} ${date[0]}"
        AppLogger.logDebug("Patient Info", "Appointment Date: $appointmentDate .. Current Date: ${AppLogger.todayDate}")
        // A status of "1" always shows the view-prescription label. Otherwise the button reads
        // "Write Prescription" only when the appointment string equals today's date exactly, and
        // is hidden for any other date.
        if (status.equals("1")) {
            findViewById<TextView>(R.id.show_prescription).text = getString(R.string.text_show_prescription)
        } else if (appointmentDate == AppLogger.todayDate) {
            findViewById<TextView>(R.id.show_prescription).text = "Write Prescription"
        } else findViewById<TextView>(R.id.show_prescription).visibility = View.GONE
        // The add-prescription button is shown only when status is not "1" and the appointment is
        // today, the same condition as the "Write Prescription" label.
        findViewById<FloatingActionButton>(R.id.fab_add_pres).visibility =
            if (status.equals("1") || appointmentDate != AppLogger.todayDate) View.GONE else View.VISIBLE
    }
}
