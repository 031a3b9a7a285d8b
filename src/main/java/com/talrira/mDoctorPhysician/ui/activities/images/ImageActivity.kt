/*
 * Shows the disease images or investigation reports of one appointment. onCreate first fills
 * patientId, appointmentId and mViewModel from the intent and the ViewModelProvider. It then
 * launches the matching loader on the lifecycle scope, handing it the activity, so the loader can
 * reach those fields and the two adapters.
 */
package com.talrira.mDoctorPhysician.ui.activities.images

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.AppLogger
import app.drugs.adapter.DiagnosticImageAdapter
import app.drugs.adapter.InvestigationReportAdapter
import app.patient.history.LoadDiseaseImage
import app.patient.history.LoadInvestigationImage
import app.patient.history.PatientHistoryViewModel
import com.talrira.mDoctorPhysician.R
import kotlinx.coroutines.launch

/**
 * Disease images ("From" = "Disease") or investigation reports ("From" = "Investigation") of one
 * appointment, in a two-column grid filled by LoadDiseaseImage / LoadInvestigationImage.
 */
class ImageActivity : AppCompatActivity() {

    lateinit var mViewModel: PatientHistoryViewModel
    var patientId: String? = null
    var appointmentId: String? = null
    /**
     * Both adapters are built when the activity is constructed, so they exist before either loader
     * runs; only the one matching "From" is used.
     */
    val mDiseaseAdapter = DiagnosticImageAdapter()
    val mInvestigationAdapter = InvestigationReportAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.setLightStatusBar(this, true)
        setContentView(R.layout.activity_image)
        mViewModel = ViewModelProvider(this)[PatientHistoryViewModel::class.java]
        patientId = intent.getStringExtra("PatientID")
        appointmentId = intent.getStringExtra("AppointmentID")
        val from = intent.getStringExtra("From")
        // Any "From" other than "Disease", including a missing one, gets the "Investigation
        // Reports" title.
        AppLogger.setupToolbar(this, findViewById<Toolbar>(R.id.toolbar),
            if (from == "Disease") "Disease Images" else "Investigation Reports")
        lifecycleScope.launch {
            // The when has no else branch, so an unknown or missing "From" starts no loader and
            // the grid stays empty.
            when (from) {
                "Disease" -> LoadDiseaseImage(this@ImageActivity).load()
                "Investigation" -> LoadInvestigationImage(this@ImageActivity).load()
            }
        }
    }

    /**
     * Every menu item, the toolbar's up arrow included, closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        finish()
        return super.onOptionsItemSelected(item)
    }
}
