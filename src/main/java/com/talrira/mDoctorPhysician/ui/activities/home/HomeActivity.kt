package com.talrira.mDoctorPhysician.ui.activities.home

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.notification.AlarmReceiver
import com.soumik.versionControl.classes.VersionControl

import app.common.AppLogger
import app.common.PrefManager
import app.common.Resource
import app.common.Status
import app.drugs.adapter.PatientAdapter
import app.home.async.CallConfirmListener
import app.home.async.CancelDialogListener
import app.home.async.DialogDismissListener
import app.home.async.FeedbackEmailListener
import app.home.async.LogoutListener
import app.home.async.NotificationAlertCoroutine
import app.home.async.QuitAppListener
import app.home.async.saveFcm
import app.home.async.fetchVideoToken
import app.home.async.DatabaseViewModel
import app.model.Notifications
import app.model.NotificationDelete

import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.android.synthetic.main.dialog_help_center.view.*
import kotlinx.android.synthetic.main.quit_message_show.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AppSelectedHandler

class HomeActivity : AppCompatActivity() {

    /**
     * The calendar is kept as a field so the picker opens on the last chosen day.
     */
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * This starts as today and survives onStart reloads, but not recreation of the activity.
     */
    private var selectedDate: String = AppLogger.todayDate
    lateinit var viewModel: DatabaseViewModel
    private lateinit var adapter: PatientAdapter
    private var patientName: String? = null
    private var time: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.setLightStatusBar(this@HomeActivity, true)
        setContentView(R.layout.activity_home)

        /** Initialize View Model. **/
        viewModel = ViewModelProvider(this).get(DatabaseViewModel::class.java)

        // Patient adapter for patient list.
        adapter = PatientAdapter()

        // Show App version.
        version.text = " v 1.0.3"

        // Show doctors information.
        doctor_name.text = PrefManager.getUserName()

        // Drop a leading space from the details.
        details.text = if (PrefManager.getUserDetails()!!.startsWith(" ")) {
            // This drops exactly one leading space. Null details throw at the !! above.
            PrefManager.getUserDetails()!!.subSequence(1, PrefManager.getUserDetails()!!.length)
        } else {
            PrefManager.getUserDetails()
        }

        /** Working with selected date layout.
         *  First showDate() showing new current date.  **/
        showDate(AppLogger.todayDate)

        /** Checking doctors profile picture path is empty or not. **/
        AppLogger.logDebug("Home", "Image Link: ${System.getProperty("media.base", "https://media.example/")}telemedicine/${PrefManager.getUserPicture()}")
        // An empty picture path skips loading, so the layout's default image stays.
        if (PrefManager.getUserPicture() != "") {
            AppLogger.loadImage(doctor_image, "${System.getProperty("media.base", "https://media.example/")}telemedicine/${PrefManager.getUserPicture()}")
        }


        // RecyclerView throws if stable ids are switched on after an adapter with observers is
        // attached, so this must stay before the adapter is set on patient_list. It also relies on
        // PatientAdapter returning a fixed id per item.
        adapter.setHasStableIds(true)
        patient_list.apply {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
            // The list's own size does not depend on its item count.
            setHasFixedSize(true)
            adapter = this@HomeActivity.adapter
        }

        /** Opening the patient info of a row with adapter item click */
        adapter.onItemClick = AppSelectedHandler(0, this)


        /** Starting the video call of a row with its video icon click */
        adapter.onVideoCallClick = AppSelectedHandler(1, this)


        /** App Permissions, if version is larger than or equals to M */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 100
            )
        }


        /** STOP THE ALARM **/
        if (intent.action == "Dismiss") {
            // These extras are read only when the launch action is "Dismiss".
            time = intent.getStringExtra("time")
            patientName = intent.getStringExtra("patientName")
            Log.d("Home", "STOP: TRIGGERED!!")
            val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // This local intent shadows the activity's launch intent for the rest of the block, so
            // the extras at 180–181 have to be read before this line.
            val intent = Intent(this, AlarmReceiver::class.java)
                .putExtra("time", time)
                .putExtra("patientName", patientName)
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
                this,
                12345678,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

            // AlarmManager.cancel matches on request code and Intent equality, and Intent equality
            // ignores extras. This only stops an alarm that was scheduled with request code
            // 12345678 and an AlarmReceiver intent of the same action, data and categories.
            am.cancel(pendingIntent)

        }

        // The update check is skipped entirely when offline.
        if (AppLogger.isNetworkAvailable()) {
            // Checking application update
            VersionControl.checkVersion(
                this,
                8,
                4.toString(),
                getString(R.string.app_name),
                R.mipmap.ic_launcher,
                5
            )
        }
    }


    /** Load the patient list for the selected date as soon as the activity started. */
    override fun onStart() {
        super.onStart()

        if (AppLogger.isNetworkAvailable()) {
            /** Load the patient list for the selected date. */
            loadPatientList(selectedDate)
        } else {
            AppLogger.showWirelessSettingsDialog(this@HomeActivity)
        }


        /** Refresh patient list when layout swiped */
        swipe_refresh.setOnRefreshListener {
            loadPatientList(selectedDate)
        }
        swipe_refresh.setColorSchemeResources(
            R.color.colorPrimary,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )
        // The post defers the spinner until the layout has been laid out. This load runs whether
        // or not the device is online, and when online it repeats the load started above.
        swipe_refresh.post {
            swipe_refresh.isRefreshing = true
            loadPatientList(selectedDate)
        }

        // The token is fetched only when AppLogger reports a refresh is due.
        if (AppLogger.isTokenRefreshDue(this@HomeActivity)) {
            lifecycleScope.launch {
                initFireBaseToken()
            }
        }


        val t: String = PrefManager.prefs.getString("tokenSyncDate", "2020-01-01")!!

        // diff is only logged. The check below reads the date again.
        val diff: Long = AppLogger.daysSince(t).toLong()
        AppLogger.logDebug("Home", "Video Token Fetch Difference: $diff")
        // This re-reads the same preference that was used for diff. A missing sync date falls back
        // to the default, which is always more than zero days ago, so a first launch fetches the
        // video token.
        if (AppLogger.daysSince(PrefManager.prefs.getString("tokenSyncDate", "2020-01-01")!!) > 0) {
            lifecycleScope.launch {
                fetchVideoToken()
            }
        }
    }


    /** Retrieve FCM Token from Firebase and save it if it is not saved yet */
    private suspend fun initFireBaseToken() {
        try {
            // The IO context only covers registering the listener. The completion callback runs on
            // the main thread, and the try/catch does not cover anything thrown inside that
            // callback.
            withContext(Dispatchers.IO) {
                val instanceId = FirebaseInstanceId.getInstance()
                instanceId.instanceId.addOnCompleteListener(
                    OnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val token = task.result?.token
                            AppLogger.logInfo("Home", "FCM Token: $token")
                            // The fcmSave flag controls the upload. While it is false, every due
                            // token refresh sends the token again.
                            if (!PrefManager.prefs.getBoolean("fcmSave", false)) {
                                lifecycleScope.launch {
                                    saveFcm(token!!)
                                }
                            }
                        } else {
                            AppLogger.logDebug("Home", "FCM Token failed: ${task.exception}")
                        }
                    }
                )
            }
        } catch (e: Exception) {
        }
    }


    // Load patient lists for particular date.
    private fun loadPatientList(date: String) {

        /** Hide the patient list, show the progressbar and progress text at first. **/
        load_layout.visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        progress_text.visibility = View.VISIBLE

        patient_list_show.visibility = View.GONE
        patient_list.visibility = View.GONE

        // The reset button shows only when the list is for a day other than today.
        reset.visibility = if (date != AppLogger.todayDate) View.VISIBLE else View.GONE


        /** Creating coroutine scope to fetch the admission patient list using the Viewmodel. **/
        lifecycleScope.launch {
            // The request is a one-day range in the form "yyyy-MM-dd To yyyy-MM-dd", with the same
            // day on both sides. Each call adds a new observer tied to this activity, and it is
            // removed when the activity is destroyed.
            viewModel.repository.appointmentListByDate("$date To $date")
                .observe(this@HomeActivity, Observer {
                    when (it.status) {
                        Status.SUCCESS -> {

                            // Hide the swipe progress bar and refreshing function.
                            swipe_refresh.isRefreshing = false

                            /** Checking if the admission list has at least 1 patient. If yes then show the admission
                             *  list in the recycler view by submitting list to the adapter, or show the no patient text.
                             */
                            if (it.data!!.data!!.isNotEmpty()) {

                                // Show the admission list into the recycler view.
                                patient_list.visibility = View.VISIBLE
                                swipe_refresh.visibility = View.VISIBLE

                                // The loading layout is hidden only when there are patients. On an
                                // empty result or an error it stays visible with just the
                                // no-patient text.
                                load_layout.visibility = View.GONE
                                adapter.differ.submitList(it.data?.data)
                            } else {

                                // Hide the progress and text, show the no patient text.
                                progress.visibility = View.GONE
                                progress_text.visibility = View.GONE
                                patient_list_show.visibility = View.VISIBLE
                            }
                        }
                        Status.ERROR -> {

                            // Hide the progress and text, show the no patient text.
                            progress.visibility = View.GONE
                            progress_text.visibility = View.GONE
                            patient_list_show.visibility = View.VISIBLE

                            // Hide the swipe progress bar and refreshing function.
                            swipe_refresh.isRefreshing = false
                        }
                        Status.LOADING -> {

                            // Hide the patient list show text view and show the progress and text view.
                            load_layout.visibility = View.VISIBLE
                            progress.visibility = View.VISIBLE
                            progress_text.visibility = View.VISIBLE

                            patient_list_show.visibility = View.GONE
                            patient_list.visibility = View.GONE
                        }
                    }
                })
        }

    }


    /** Method for showing the date into the date view. */
    private fun showDate(selectedDate: String) {
        // This expects "yyyy-MM-dd". Index 2 is the day, index 1 is the month passed to monthName,
        // and index 0 is the year. Any input with fewer than three dash-separated parts throws.
        date.text =
            "Date: " + selectedDate.split("-")[2] + " " + AppLogger.monthName(
                selectedDate.split("-")[1]
            ) + " " + selectedDate.split("-")[0]
    }


    //  onDateLayoutClicked() function shows a datepicker dialog
    //  and update the screen according the new selected date
    fun onDateLayoutClicked(view: View) {
        val datePickerDialogFragment = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->

                // Updating the calendar instance variable according to the selected date.
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // Locale.US keeps the digits ASCII. The string must match the format of
                // AppLogger.todayDate for the comparisons at 296 and 384, and the format
                // showDate splits.
                val myFormat = "yyyy-MM-dd"
                val sdf = SimpleDateFormat(myFormat, Locale.US)
                selectedDate = sdf.format(calendar.time)

                // Show proper date into the date field and loading list according to the new date.
                showDate(selectedDate)
                loadPatientList(selectedDate)

                if (AppLogger.todayDate != selectedDate) {
                    reset.visibility = View.VISIBLE
                }

            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE)
        )
        datePickerDialogFragment.show()
    }


    /** Show today's patient and reset the date. */
    fun onTodayListClicked(view: View) {
        // The clicked view is the reset button itself. The calendar field is not reset, so the
        // picker reopens on the last picked day.
        view.visibility = View.GONE
        // Show patient lists into the recycler view.
        loadPatientList(AppLogger.todayDate)

        selectedDate = AppLogger.todayDate
        showDate(selectedDate)
    }


    // onHelpClicked() function shows a dialog to give him an option to
    // make a call or send an email to a help center
    fun onHelpClicked(view: View) {
        // Showing the dialog interface with call or email option
        @SuppressLint("InflateParams")
        val inflateDialog =
            layoutInflater.inflate(R.layout.dialog_help_center, null, false)

        // Creating the dialog builder and setting the view to the dialog
        val builder = AlertDialog.Builder(this@HomeActivity)
        builder.setView(inflateDialog)

        // Creating the dialog object and showing only transparent background behind the dialog
        val dialog: Dialog = builder.create()
        inflateDialog.email_text.text = getString(R.string.complain_email)
        inflateDialog.phone_number.text = getString(R.string.complain_phone)

        // When email card is clicked by the user then call Email Listener and sending the dialog to close
        // the dialog automatically
        inflateDialog.findViewById<CardView>(R.id.email).setOnClickListener(
            FeedbackEmailListener(this@HomeActivity, dialog)
        )

        // When Call card is clicked by the user then call Call Confirm Listener and sending the dialog to close
        // the dialog automatically
        inflateDialog.findViewById<CardView>(R.id.call).setOnClickListener(
            CallConfirmListener(this@HomeActivity, dialog)
        )

        // Show only transparent background behind the dialog
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }


    // onLogoutClicked() function shows a dialog to confirm him
    // to sure whether the user wants to LOGOUT of the application.
    fun onLogoutClicked(view: View) {
        @SuppressLint("InflateParams")
        val inflateDialog =
            layoutInflater.inflate(R.layout.quit_message_show, null, false)

        val builder = AlertDialog.Builder(this@HomeActivity)
        builder.setView(inflateDialog)
        val dialog: AlertDialog = builder.create()

        inflateDialog.quit_message.text = getString(R.string.logout_confirmation)

        // This OnClickListener handles the logout when the user clicks on yes in the dialog.
        inflateDialog.findViewById<TextView>(R.id.quit_yes).setOnClickListener(
            LogoutListener(this@HomeActivity, inflateDialog, dialog)
        )

        // This OnClickListener only closes the dialog when user clicks on no in the dialog.
        inflateDialog.findViewById<TextView>(R.id.quit_no).setOnClickListener(
            DialogDismissListener(dialog)
        )

        // Show only transparent background behind the dialog
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }


    /**
     * super is never called, so back never closes the activity directly. Leaving goes only through
     * QuitAppListener.
     */
    override fun onBackPressed() {
        @SuppressLint("InflateParams")
        val inflateDialog =
            layoutInflater.inflate(R.layout.quit_message_show, null, false)
        val builder = AlertDialog.Builder(this)
        builder.setView(inflateDialog)

        val dialog: AlertDialog = builder.create()
        inflateDialog.findViewById<TextView>(R.id.quit_yes).setOnClickListener(
            QuitAppListener(this, dialog)
        )
        inflateDialog.findViewById<TextView>(R.id.quit_no).setOnClickListener(
            CancelDialogListener(dialog)
        )

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }


    /**
     *  Calling notification alert coroutine when the activity resumes
     */
    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, not only on the first start.
        lifecycleScope.launch {
            NotificationAlertCoroutine(this@HomeActivity).run()
        }
    }


    /** Deletes the first notification from the database, dismisses the alert and checks notifications again. **/
    suspend fun deleteNotification(notifications: List<Notifications>, alarmAlert: Dialog) {
        // Only the first notification is deleted. An empty list throws here, before anything else
        // runs.
        val alarmDelete = NotificationDelete(notifications[0].notificationId)

        try {
            viewModel.database.db.drugDao().deleteNotification(alarmDelete)
        } catch (e: Exception) {
            // A failed delete is only logged. The alert is still dismissed and the check still
            // runs again below.
            AppLogger.logDebug(
                "Home",
                "Exception while deleting notification: ${notifications[0].notificationId}: ${e.localizedMessage}"
            )
        }

        // Dismiss the alarm alert dialog.
        alarmAlert.dismiss()

        // The check runs again on the activity's lifecycle scope, so it is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch {
            NotificationAlertCoroutine(this@HomeActivity).run()
        }
    }
}
