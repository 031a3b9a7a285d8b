/*
 * Handles Firebase Cloud Messaging traffic for appointment events: each non-empty data message is
 * saved as a Notifications row in the local PhysicianDB, can schedule a repeating wake-up alarm
 * that broadcasts to AlarmReceiver, and is shown as a high-priority notification that opens
 * PatientInfoActivity. onMessageReceived passes the data map to handleDataPayload, which calls
 * insertNotification, then scheduleAlarm when date and time fields are present, then
 * showNotification. onNewToken uploads a refreshed token through saveFcm. The database insert and
 * the token upload run as GlobalScope coroutines that are not tied to the service lifecycle, so
 * the notification is posted without waiting for the insert.
 */
package com.talrira.mDoctorPhysician.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.db.PhysicianDB
import com.talrira.mDoctorPhysician.ui.activities.patient.PatientInfoActivity

import androidx.core.app.NotificationCompat

import java.text.SimpleDateFormat
import java.util.Calendar

import com.google.firebase.messaging.RemoteMessage
import app.data.database.DatabaseAccess
import app.model.Notifications
import app.network.ApiClient
import app.notification.NotificationChannelConfig
import app.common.AppLogger
import app.common.PrefManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val tag = "MyFirebaseMessagingService"
    /**
     * Replaced with a new NotificationChannelConfig on every showNotification call and read only
     * there.
     */
    private var helper: NotificationChannelConfig? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e(tag, "From: " + remoteMessage.from)

        // A message with an empty data map is only logged, so nothing is stored or shown.
        if (remoteMessage.data.isNotEmpty()) {
            Log.e(tag, "Data Payload: " + remoteMessage.data)

            try {
                handleDataPayload(remoteMessage.data)
            } catch (e: Exception) {
                Log.e(tag, "Exception: " + e.localizedMessage)
            }

        }
    }

    override fun onNewToken(token: String) {
        Log.d(tag, "Refreshed Token: $token")
        // saveFcm catches its own exceptions, so a failed upload is only logged and is not retried
        // here.
        GlobalScope.launch {
            saveFcm(token)
        }
    }

    private fun handleDataPayload(json: Map<String, String>) {

        Log.e(tag, "Push JSON: $json")

        try {
            // Any missing key yields null, which is passed on unchanged to the database row and
            // the notification.
            val title = json["title"]
            val message = json["message"]
            val status = json["status"]
            val appointmentId = json["appointment_id"]
            val appointment_date = json["appointment_date"]
            val patient_name = json["patient_name"]
            val patient_id = json["patient_id"]
            val alarm_time = json["alarm_time"]
            val app_time = json["app_time"]

            // The row is stored before the time fields are parsed, so a malformed alarm_time still
            // leaves a stored record, but the thrown exception also skips showNotification.
            insertNotification(title, message, status, appointmentId, appointment_date, patient_id, patient_name)

            // appointment_date must be year-month-day, given the index order below, and alarm_time
            // must be "h:mm AM/PM". For example, "9:30 PM" splits into time "9:30" and am_pm "PM",
            // then into hour "9" and minute "30". A value with no space makes fullTime[1] throw,
            // which is caught below.
            if (appointment_date != null && alarm_time != null && app_time != null) {
                val appDate = appointment_date.split("-")
                val fullTime = alarm_time.split(" ")
                val time = fullTime[0]
                val am_pm = fullTime[1]
                AppLogger.logDebug(tag, "Time: $time $am_pm")
                val appTime = time.split(":")
                scheduleAlarm(
                    patient_name,
                    appDate[1],
                    appDate[0],
                    appDate[2],
                    appTime[0],
                    appTime[1],
                    am_pm,
                    app_time,
                    appointmentId
                )
            }

            // Carries the appointment id and the "Notification" source marker as extras for the
            // activity opened from the notification.
            val resultIntent = Intent(applicationContext, PatientInfoActivity::class.java)
            resultIntent.putExtra("AppointmentID", appointmentId)
            resultIntent.putExtra("From", "Notification")

            // display notification in notification bar
            showNotification(
                applicationContext,
                title,
                message,
                status,
                appointmentId,
                appointment_date,
                patient_id,
                patient_name,
                resultIntent
            )

        } catch (e: JSONException) {
            Log.e(tag, "JsonException: " + e.localizedMessage)
        } catch (e: Exception) {
            Log.e(tag, "Exception: " + e.localizedMessage)
        }

    }

    private fun insertNotification(
        title: String?,
        message: String?,
        status: String?,
        appId: String?,
        appDate: String?,
        id: String?,
        name: String?
    ) {

        val today = Calendar.getInstance()
        val df = SimpleDateFormat("dd-MM-yyyy")
        Log.e("time", df.format(today.time))

        val db: PhysicianDB = PhysicianDB.getInstance(this@MyFirebaseMessagingService)
        val mDatabaseAccess = DatabaseAccess(db)
        // The arguments follow the Notifications constructor's order, which differs from this
        // method's parameters: appDate comes before appId, and name comes before id.
        val notificationInfo = Notifications(
            0,
            title,
            message,
            status,
            appDate,
            appId,
            name,
            id
        )
        // This is fire-and-forget. An insert failure is logged only, and the caller has already
        // moved on to scheduling and display.
        GlobalScope.launch {
            try {
                mDatabaseAccess.insertNotification(notificationInfo)
                AppLogger.logInfo(tag, "Notification inserted!!")
            } catch (e: Exception) {
                AppLogger.logError(tag, "Notification not inserted: " + e.localizedMessage)
            }
        }
    }

    private suspend fun saveFcm(token: String) {
        try {
            // If no user id is stored, the !! throws a NullPointerException. The catch below logs
            // it, and the token is not sent.
            val response = ApiClient.webService.saveFcmToken(PrefManager.getUserId()!!, token)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // The server reports success as the string "true", not as a boolean.
                    if (body.status == "true") {
                        AppLogger.logInfo(tag, "FCM Saved")
                    } else {
                        AppLogger.logError(tag, "FCM not save cause success is false")
                    }
                } else {
                    AppLogger.logError(tag, "FCM not save cause body is null")
                }
            } else {
                AppLogger.logError(tag, "FCM not save cause unsuccessful response")
            }
        } catch (e: Exception) {
            AppLogger.logError(tag, "Exception while saving fcm to server: ${e.localizedMessage}")
        }
    }

    private fun scheduleAlarm(
        patient_name: String?,
        month: String,
        year: String,
        day: String,
        hour: String?,
        min: String,
        am_pm: String?,
        app_time: String?,
        appID: String?
    ) {
        val calendar = Calendar.getInstance()
        AppLogger.logDebug(tag, "Date: $day/$month/$year ::: Time: $hour:$min $am_pm")
        var cHour: Int? = 0
        // 12-hour clock to 24-hour clock
        cHour = if (am_pm == "AM") {
            hour?.toInt()?.rem(12)
        } else {
            hour?.toInt()!! % 12 + 12
        }
        Log.d(tag, "scheduleAlarm: 12H Time: $cHour::$min")
        // Calendar months are zero-based, so "03" becomes 2. Seconds and milliseconds keep the
        // current time's values.
        calendar.set(Calendar.MONTH, month.toInt() - 1)
        calendar.set(Calendar.YEAR, year.toInt())
        calendar[Calendar.DAY_OF_MONTH] = day.toInt()
        calendar[Calendar.HOUR_OF_DAY] = cHour!!
        calendar[Calendar.MINUTE] = min.toInt()
        val intent = Intent(this@MyFirebaseMessagingService, AlarmReceiver::class.java)
        intent.putExtra("time", app_time)
        intent.putExtra("patientName", patient_name)
        intent.putExtra("appID", appID)
        // Because the request code is fixed and FLAG_CANCEL_CURRENT is set, each new message
        // cancels the previous pending broadcast. As a result, only the newest appointment's alarm
        // and extras stay scheduled.
        val alarmID = 12345678
        val pendingIntent =
            PendingIntent.getBroadcast(
                this,
                alarmID,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

        val alarmManager: AlarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        // The alarm repeats about every 5000 ms, with inexact timing. If the computed time has
        // already passed, it fires soon after being set.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            5000,
            pendingIntent
        )
    }

    /**
     * Showing notification
     */
    private fun showNotification(
        context: Context,
        title: String?,
        message: String?,
        status: String?,
        appId: String?,
        appDate: String?,
        id: String?,
        name: String?,
        intent: Intent
    ) {

        helper = NotificationChannelConfig(context)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val bitmap =
            BitmapFactory.decodeResource(applicationContext.resources, R.mipmap.ic_launcher)
        helper?.run {
            // A null or empty message posts no notification, although the database row was already
            // inserted.
            if (!TextUtils.isEmpty(message)) {
                // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
                // PendingIntent whose extras are overwritten with the latest appointment id.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    this.context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                // Inside run, this is the helper, so channelId and this.context come from
                // NotificationChannelConfig.
                val mBuilder = NotificationCompat.Builder(this.context, channelId)
                val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                mBuilder.setLargeIcon(bitmap)
                mBuilder.setSmallIcon(R.drawable.ic_app_logo)
                mBuilder.setContentTitle(title)
                mBuilder.setContentText(message.toString())
                mBuilder.setAutoCancel(true)
                val bigText = NotificationCompat.BigTextStyle()
                bigText.bigText(message.toString())
                mBuilder.setStyle(bigText)
                mBuilder.setSound(alarmSound)
                mBuilder.addAction(0, "Tap to View", pendingIntent)
                mBuilder.setDefaults(Notification.DEFAULT_ALL)
                mBuilder.setVibrate(longArrayOf(10, 1000, 100, 1000))
                mBuilder.setContentIntent(pendingIntent)
                mBuilder.setFullScreenIntent(pendingIntent, true) // set high priority


                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX)

                // Gets an instance of the NotificationManager service
                val mNotificationManager =
                    this.context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                val notification1: Notification = mBuilder.build()

                // since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        channelId, "Appointments",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    channel.description = "I will notify you, when you have an appointment"
                    channel.enableLights(true)
                    val vibrationPattern = longArrayOf(10, 1000, 100, 1000)
                    channel.vibrationPattern = vibrationPattern
                    channel.lightColor = Color.RED
                    channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    channel.enableVibration(true)
                    mNotificationManager.createNotificationChannel(channel)
                }
                // The fixed id 100 means each new appointment notification replaces the previous
                // one rather than stacking.
                mNotificationManager.notify(100, notification1)
            }
        }
    }
}
