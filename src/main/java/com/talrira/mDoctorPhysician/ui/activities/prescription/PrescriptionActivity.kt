/*
 * Shows one appointment's prescription and lets the doctor edit it, send it or open it as a page.
 * onCreate reads the appointment and user extras and fills the header. Each onResume, when online,
 * fetches the details, and PrescriptionDetailsObserver then fills appointment, patient, data,
 * prescriptionDetails and isLocked. Editing copies the fetched drugs into local storage through
 * insertDrug, then opens PrescriptionCreate with those fields and finishes. Sending hands the
 * result to SendPrescriptionObserver, and onBackPressed uses isLocked to choose between a
 * confirmation dialog and leaving at once.
 */
package com.talrira.mDoctorPhysician.ui.activities.prescription

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.AppLogger
import app.common.PrefManager
import app.drugs.adapter.PrescribedDrugAdapter
import app.model.Drugs
import app.prescription.coroutines.ConfirmationClickListener
import app.prescription.coroutines.FinishAndDismissListener
import app.prescription.coroutines.PrescriptionViewModel
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.data.models.responses.Appointment
import com.talrira.mDoctorPhysician.data.models.responses.DataPD
import com.talrira.mDoctorPhysician.data.models.responses.PatientPD
import com.talrira.mDoctorPhysician.data.models.responses.PrescriptionDetailsResponse
import com.tuann.floatingactionbuttonexpandable.FloatingActionButtonExpandable
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Deprecation warnings are suppressed for the whole class, which covers the onBackPressed
 * override.
 */
@Suppress("DEPRECATION")
class PrescriptionActivity : AppCompatActivity() {

    lateinit var mViewModel: PrescriptionViewModel
    lateinit var mAdapter: PrescribedDrugAdapter
    /**
     * These stay null until a successful details response arrives, and insertDrug reads them from
     * there.
     */
    var appointment: Appointment? = null
    var patient: PatientPD? = null
    var data: DataPD? = null
    var userName: String? = null
    var appointmentID: String? = null
    var appointmentDate: String? = null
    var patientId: String? = null
    /**
     * onEditClicked asserts this is non-null, so editing needs a loaded response first.
     */
    var prescriptionDetails: PrescriptionDetailsResponse? = null
    /**
     * True when the prescription cannot be sent (the appointment is not today's, it was already
     * e-mailed, or it was just sent). Back press then leaves without asking.
     */
    var isLocked = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.setLightStatusBar(this, true)
        setContentView(R.layout.activity_prescription)
        mViewModel = ViewModelProvider(this)[PrescriptionViewModel::class.java]
        mAdapter = PrescribedDrugAdapter()
        userName = intent.getStringExtra("UserName")
        appointmentDate = intent.getStringExtra("AppointmentDate")
        appointmentID = intent.getStringExtra("AppointmentID")
        patientId = intent.getStringExtra("PatientID")
        // AppointmentDate must be present and hold at least three '-' separated parts. Parts [0],
        // [1] and [2] are shown in the order [2], month name of [1], [0].
        val date = appointmentDate!!.split("-")
        findViewById<TextView>(R.id.date).text =
            "${date[2]} ${AppLogger.monthName(date[1])} ${date[0]}"
        // Drop a single leading space from the user name
        val name = userName
        findViewById<TextView>(R.id.doctor_name).text =
            (if (name?.subSequence(0, 1) == " ") name?.substring(1) else name).toString()
        findViewById<TextView>(R.id.doctor_details).text = PrefManager.getUserDetails()
        findViewById<TextView>(R.id.doctor_specialty).text =
            PrefManager.prefs.getString("userSpecialty", null)
        AppLogger.logDebug("Prescription", "Appointment ID: $appointmentID")
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        AppLogger.setupToolbar(this, toolbar, "Prescription Details")
    }
    /**
     * onResume calls this on every resume, so each call attaches another
     * PrescriptionDetailsObserver with this activity as the lifecycle owner.
     */
    suspend fun fetchPrescriptionDetails() {
        mViewModel.prescriptionRepository.prescriptionDetails(appointmentID!!)
            .observe(this,PrescriptionDetailsObserver(this))
    }

    /**
     * Failures are logged and swallowed, so insertDrug goes on copying drugs even if the clear
     * failed.
     */
    suspend fun deleteAllDrugs() {
        try {
            mViewModel.deleteAllDrugs()
            AppLogger.logInfo("Prescription","All Drugs deleted")
        } catch (e: Exception) {
            AppLogger.logError("Prescription","Exception while deleting all drugs:: ${e.localizedMessage}",)
        }
    }

    /**
     * Builds one Drugs row per drug of the first data entry, with id 0, this appointment's id and
     * null in four slots. It then opens PrescriptionCreate in edit mode and finishes.
     */
    suspend fun insertDrug(details: PrescriptionDetailsResponse) {

        val drug = details.data[0]?.drug
        val noError = Ref.BooleanRef()
        noError.element = false
        // Clear stored drugs before copying the prescription's drugs in
        deleteAllDrugs()
        // The !! throws when the first entry or its drug list is null. An empty list inserts
        // nothing and still navigates.
        for (drugItem in drug!!) {
            val drugDetails =
                Drugs(
                    0,
                    appointmentID,
                    drugItem.brandId.toString(),
                    drugItem.brandName,
                    drugItem.genericId.toString(),
                    drugItem.genericName,
                    null,
                    null,
                    drugItem.strength,
                    drugItem.form,
                    drugItem.doze,
                    drugItem.duration,
                    drugItem.condition,
                    null
                )
            // Each observer's owner is this activity. The finish() below moves it toward
            // destruction, and LiveData removes observers whose owner is destroyed.
            mViewModel.drugRepository.insertDrug(drugDetails)
                .observe(this,DrugInsertObserver(this,noError))
        }
        AppLogger.logDebug("Prescription", "TRIGGERED")

        // The patient id and date of birth fall back to the intent's PatientID and today's date
        // when no patient was loaded. A null sex is sent as the text "null".
        val intent = Intent(this, PrescriptionCreate::class.java)
            .putExtra("patientName", patient?.name)
            .putExtra("from", "PRESCRIPTION_EDIT")
            .putExtra("patientID", patient?.patientID ?: patientId)
            .putExtra("patientDOB", patient?.dob ?: AppLogger.todayDate)
            .putExtra("patientGender", patient?.sex.toString())
            .putExtra("cc", data?.ccText)
            .putExtra("onExam", data?.onexamText)
            .putExtra("diagnosis", data?.diagnosisText)
            .putExtra("investigation", data?.investigationText)
            .putExtra("note", data?.note)
            .putExtra("appointmentID", appointmentID)
            .putExtra("AppointmentDate", appointmentDate)
            .putExtra("nextVisit",appointment?.nextVisit)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so going back from the editor does
        // not return here.
        finish()
    }


    /**
     * Hides the send view and fab and shows progress before the request starts.
     * SendPrescriptionObserver then sets these views again for each status.
     */
    suspend  fun sendPrescription(view: View, progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
        view.visibility = View.GONE
        findViewById<FloatingActionButtonExpandable>(R.id.fab).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_send).visibility = View.VISIBLE
        mViewModel.prescriptionRepository.sendPrescription(appointmentID!!)
            .observe(this,SendPrescriptionObserver(this,progressBar,view))
    }


    fun onEditClicked(view: View) {
        lifecycleScope.launch { insertDrug(prescriptionDetails!!) }
    }

    fun onSendButtonClicked(view: View) {
        // The bar passed here is pb_send, the same one sendPrescription also shows by id.
        lifecycleScope.launch { sendPrescription(view, findViewById(R.id.pb_send)) }
    }

    /**
     * Builds the page address from a base taken from a system property, with a built-in fallback,
     * plus this appointment's id. It opens with ACTION_VIEW typed as text/html, and startActivity
     * throws if no app can handle it.
     */
    fun onPdfClicked(view: View) {
        val uri = Uri.parse(
            "${System.getProperty("prescriptions.base", "https://prescriptions.example/")}telemedicine/view_prescription?app_id=$appointmentID&pdf"
        )
        val pdfIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "text/html")
        }
        startActivity(pdfIntent)
    }

    /**
     * Because this runs on every resume, details are fetched again each time the screen returns.
     * When offline, only the wireless settings dialog is shown and nothing is fetched.
     */
    override fun onResume() {
        super.onResume()
        if (AppLogger.isConnected(this)) {
            lifecycleScope.launch {
                fetchPrescriptionDetails()
            }
        } else {
            AppLogger.showWirelessSettingsDialog(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When still sendable, a dialog asks before leaving. Its ids and labels are crossed:
        // quit_no is labelled send and quit_yes is labelled cancel.
        if (!isLocked) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            val window: Window? = dialog.window
            if (window != null) window.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.setContentView(R.layout.quit_message_show)
            val messageText =
                dialog.findViewById(R.id.quit_message) as TextView
            val noButton =
                dialog.findViewById(R.id.quit_no) as TextView
            val yesButton =
                dialog.findViewById(R.id.quit_yes) as TextView
            val progress = dialog.findViewById(R.id.progress) as ProgressBar
            val icon = dialog.findViewById(R.id.logo) as CircleImageView
            icon.setImageDrawable(this.getDrawable(R.drawable.ic_warning))
            messageText.text = "You are not sending the prescription to Patient"
            noButton.text = getString(R.string.label_send)
            yesButton.text = getString(R.string.label_cancel)
            // quit_no, shown as send, goes to ConfirmationClickListener. quit_yes, shown as
            // cancel, goes to FinishAndDismissListener.
            noButton.setOnClickListener(ConfirmationClickListener(this,progress,dialog))
            yesButton.setOnClickListener(FinishAndDismissListener(this,dialog))
            dialog.show()
        } else {
            // Both finish() and the default back handling end this activity.
            this.finish()
            super.onBackPressed()
        }
    }

    /** The view with this id; FabCollapser finds the fab through it. */
    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Every menu item, the toolbar's up button included, goes through the back-press logic, so the
     * dialog can appear from there too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
