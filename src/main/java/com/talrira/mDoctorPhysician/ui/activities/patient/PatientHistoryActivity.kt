/*
 * Shows one patient's details, taken from the launching intent's extras, above a list of that
 * patient's appointments for the signed-in doctor. onCreate fills the header and wires the list
 * and its adapter; onStart loads the appointments and sets up swipe-to-refresh. Every load goes
 * through fetchAppointments, which observes the repository's result and switches the views between
 * loading, list and empty-text states through setLoading.
 */
package com.talrira.mDoctorPhysician.ui.activities.patient

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrira.mDoctorPhysician.R
import app.drugs.adapter.AppointmentAdapter
import app.common.AppLogger
import app.common.PrefManager
import app.common.Status
import app.prescription.open.PrescriptionOpener
import app.prescription.open.PatientViewModel
import kotlinx.coroutines.launch

class PatientHistoryActivity : AppCompatActivity() {

    /**
     * Each screen keeps its own patient and adapter, so a second history screen opened over this
     * one leaves the first one's as they are.
     */
    private var patientName: String? = null
    private var patientAddress: String? = null
    private var patientPhone: String? = null
    private var patientSex: String? = null
    /**
     * fetchAppointments needs this and the stored user id to be non-null, because it passes both
     * with !!.
     */
    @JvmField var patientId: String? = null
    private var patientDob: String? = null
    private var maritalStatus: String? = null

    private lateinit var mViewModel: PatientViewModel
    private lateinit var mAdapter: AppointmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.setLightStatusBar(this, true)

        setContentView(R.layout.activity_patient_history)


        mViewModel = PatientViewModel()
        mAdapter = AppointmentAdapter()

        patientName = intent.getStringExtra("PatientName")
        patientAddress = intent.getStringExtra("PatientAddress")
        intent.getStringExtra("PatientEmail")
        patientPhone = intent.getStringExtra("PatientPhone")
        patientId = intent.getStringExtra("PatientID")
        patientDob = intent.getStringExtra("PatientDOB")
        patientSex = intent.getStringExtra("PatientSex")
        maritalStatus = intent.getStringExtra("MaritalStatus")

        findViewById<TextView>(R.id.tv_patient_name).also {
            it.text = patientName
        }



        findViewById<TextView>(R.id.details).also {
            it.text = StringBuilder().apply {
                append("Address: $patientAddress")
                append("\nPhone: $patientPhone")
                // Expects the PatientDOB extra to be non-null with at least three dash-separated
                // parts in year-month-day order: "1990-07-15" appends "Date of Birth: 15 ", then
                // AppLogger.monthName("07") and a space, then "1990".
                patientDob!!.let { date->
                    date.split("-")[2].also { day->
                        append("\nDate of Birth: $day ")
                    }
                    date.split("-")[1].also { month ->
                        append("${AppLogger.monthName(month)} ")
                    }
                    date.split("-")[0].also { year ->
                        append(year)
                    }
                }
                // Only the exact string "1" gives Male; any other value, including null, gives
                // Female. The marital status line below follows the same rule.
                append(
                    "\nSex:${if (patientSex == "1") "Male" else "Female"}"
                )

                append("\nMarital Status: ${if (maritalStatus == "1") "Married" else "Unmarried"}")
            }.toString()
        }




        findViewById<RecyclerView>(R.id.patient_list).also {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.setHasFixedSize(true)
            it.adapter = mAdapter
        }

        mAdapter.onItemClick = PrescriptionOpener(this)

    }

    override fun onStart() {
        super.onStart()

        // When connected, this fetch and the one posted below both run, so one start issues two
        // loads.
        if (AppLogger.isConnected(this))
            fetchAppointments()
        else
            AppLogger.showWirelessSettingsDialog(this)

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).also {
            // setOnRefreshListener keeps a single listener, so setting it again on each onStart
            // replaces the old one.
            it.setOnRefreshListener {
                fetchAppointments()
            }

            it.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark
            )

            // The post runs after the current main-thread message, so the spinner is switched on
            // only once the view is ready to show it.
            it.post {
                it.isRefreshing = true
                fetchAppointments()
            }

        }



    }

    private fun fetchAppointments() {
        setLoading(true)
        AppLogger.logDebug(
            "PatientHistory", "DocID: ${PrefManager.getUserId()} --- PatientID: $patientId"
        )

        // The observer is bound to this activity's lifecycle, so LiveData stops delivering updates
        // once the activity is destroyed. Each call launches a new coroutine and adds a new
        // observer.
        lifecycleScope.launch {
            mViewModel.repository.appointmentList(PrefManager.getUserId()!!, patientId!!)
                .observe(this@PatientHistoryActivity, { response ->

                    when (response.status) {
                        Status.LOADING -> {
                            setLoading(true)
                        }

                        Status.SUCCESS -> {
                            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).also {
                                it.isRefreshing = false
                            }

                            // A non-empty list hides load_layout and shows the list. An empty list
                            // leaves load_layout showing, but with the "patient_list_show" text
                            // instead of the progress views.
                            if (response.data!!.isNotEmpty()) {
                                findViewById<RecyclerView>(R.id.patient_list).visibility =
                                    View.VISIBLE
                                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.load_layout).visibility = View.GONE

                                /**
                                 * Update Rv_Adapter
                                 **/
                                mAdapter.differ.submitList(response.data)
                            } else {
                                setLoading(false)
                            }
                        }

                        // On error the screen ends up as it does for an empty result: refresh
                        // stopped and the empty-list text shown.
                        Status.ERROR -> {
                            findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).also {
                                it.isRefreshing = false
                            }

                            setLoading(false)
                        }
                    }

                })
        }

    }

    /**
     * true shows load_layout with the progress views and hides both the list and the empty text.
     * false only swaps the progress views for the empty text and leaves load_layout and the list
     * as they are, so only the non-empty success branch makes the list visible again.
     */
    private fun setLoading(type: Boolean) {

        if (!type) {
            findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            findViewById<TextView>(R.id.progress_text).visibility = View.GONE
            findViewById<TextView>(R.id.patient_list_show).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.load_layout).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.progress_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.patient_list_show).visibility = View.GONE
            findViewById<RecyclerView>(R.id.patient_list).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }
}
