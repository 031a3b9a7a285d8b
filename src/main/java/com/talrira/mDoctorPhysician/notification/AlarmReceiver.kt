/*
 * Turns an appointment broadcast into an alarm-style notification. It reads the time, appointment
 * ID and patient name extras, keeps them in shared companion fields, and builds one PendingIntent
 * that opens PatientInfoActivity with those values. That PendingIntent serves as the tap action,
 * the full-screen intent and the "Stop" button. On Android O and later the channel's sound,
 * vibration and importance decide how the alert behaves; below O the builder's settings apply.
 */
package com.talrira.mDoctorPhysician.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.patient.PatientInfoActivity

import app.common.AppLogger

class AlarmReceiver : BroadcastReceiver() {
    /**
     * Shared by every instance and overwritten on each broadcast, so these always hold the most
     * recent alarm's values.
     */
    companion object {
        @JvmField
        var appointmentTime: String? = null
        @JvmField
        var appointmentId: String? = null
        @JvmField
        var patientName: String? = null
    }

    override fun onReceive(context: Context, intent: Intent) {

        // A missing extra gives null, which the string templates below print as "null".
        appointmentTime = intent.getStringExtra("time")
        appointmentId = intent.getStringExtra("appID")
        patientName = intent.getStringExtra("patientName")
        AppLogger.logDebug("ALARM_RECEIVER", "Receiver Triggered")


        // This local shadows the received intent. It forwards the same values under the activity's
        // keys, for example "appID" becomes "AppointmentID", and "From" tells the activity it was
        // opened from a notification.
        val intent = Intent(context, PatientInfoActivity::class.java)
            .putExtra("AppointmentID", appointmentId)
            .putExtra("time", appointmentTime)
            .putExtra("patientName", patientName)
            .putExtra("From", "Notification")
        // The fixed request code 778 and FLAG_CANCEL_CURRENT replace any earlier PendingIntent
        // with this code, so the activity receives the newest extras.
        val resultPendingIntent = PendingIntent.getActivity(
            context,
            778,
            intent.setAction("Dismiss"),
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        // Icon 0 gives the button no icon, and the button opens the same activity as a tap does.
        val actionIntent = NotificationCompat.Action.Builder(0, "Stop", resultPendingIntent).build()
        val mChannelID = "notification_id_102"

        val builder = NotificationCompat.Builder(context, mChannelID)
            .setSmallIcon(R.drawable.ic_alarm)
            .setContentTitle("New Appointment")
            .setContentText("You have an appointment with $patientName at $appointmentTime")
            .setAutoCancel(true)
            .setStyle(
                NotificationCompat.BigTextStyle().bigText("You have an appointment with $patientName at $appointmentTime")
            )
            .setSound(Uri.parse("android.resource://" + context.packageName + "/" + R.raw.alarm))
            .addAction(
                actionIntent
            ).setDefaults(Notification.DEFAULT_ALL)
            .setVibrate(longArrayOf(10, 2000, 100, 2000))
            .setContentIntent(resultPendingIntent)
            .setFullScreenIntent(resultPendingIntent, true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
        val mNotification = builder.build()
        val mBuilderManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // USAGE_ALARM plays the channel sound on the alarm stream rather than the notification
            // stream.
            val AUDIO_ATTRIBUTES = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            val uri =
                Uri.parse("android.resource://" + context.packageName + "/" + R.raw.alarm)

            val notificationChannel = NotificationChannel(
                mChannelID, "Appointment Alarm", NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "I will notify you with an alarm before your appointment"
                enableLights(true)
                enableVibration(true)
                lightColor = Color.BLUE
                setSound(uri, AUDIO_ATTRIBUTES)
                // 10 ms delay, then 2000 ms vibration, 100 ms pause and another 2000 ms vibration.
                vibrationPattern = longArrayOf(10, 2000, 100, 2000)
                lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            }
            // If the channel already exists, its sound, vibration and importance stay as first
            // created; only the name and description can change.
            mBuilderManager.createNotificationChannel(notificationChannel)
        }
        // A constant ID means each new alarm replaces the notification still on screen rather than
        // adding a second one.
        val notificationId = 9999
        mBuilderManager.notify(notificationId, mNotification)

    }
}
