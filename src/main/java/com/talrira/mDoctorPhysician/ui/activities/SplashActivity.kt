package com.talrira.mDoctorPhysician.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.login.LoginActivity
import com.talrira.mDoctorPhysician.ui.video.VideoCallRoom
import app.common.AppLogger
import app.common.PrefManager
import app.remoteconfig.FetchIntervalConfigurator
import app.remoteconfig.FetchRemoteConfigCoroutine
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class SplashActivity : AppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.setLightStatusBar(this, true)
        setContentView(R.layout.activity_splash)

        findViewById<TextView>(R.id.tv_developed).also {
            it.text = getString(R.string.text_developed_by)
        }

        findViewById<TextView>(R.id.tv_version).also {
            it.text = "Version: 1.0.3"
        }

        lifecycleScope.launch {

            // Apply the remote config settings and the XML defaults, then check the config
            val remoteConfig = Firebase.remoteConfig

            val configSettings = remoteConfigSettings(FetchIntervalConfigurator.instance)
            remoteConfig.setConfigSettingsAsync(configSettings)

            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            // On the main thread: the fetch's listener joins the activity's lifecycle, which is only done from there
            withContext(Dispatchers.Main) {

                // The fetch reaches the activity only through a WeakReference, so it does not keep
                // the finished splash screen reachable.
                fetchRemoteConfigCoroutine(WeakReference(this@SplashActivity), remoteConfig)

            }

        }

        // onCreate runs on the main thread, so myLooper() is non-null here and the delayed task
        // runs on the UI thread.
        val looper = Looper.myLooper()!!
        handler = Handler(looper)
        // Navigation fires after 2000 ms whether or not the remote config fetch has finished. Both
        // the fetch (in lifecycleScope) and the pending navigation are cancelled when this
        // activity is destroyed, e.g. when the user leaves it first.
        handler.postDelayed(
            {
                goNextPage(this@SplashActivity)
            }, 2000
        )
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // Resumes a running video call if there is one, otherwise opens the login screen
    private fun goNextPage(activity: Activity) {
        if (PrefManager.isCallRunning()) {
            // Any call detail that is not stored is passed as an empty string.
            activity.startActivity(
                Intent(activity, VideoCallRoom::class.java)
                    .putExtra("app_id", PrefManager.prefs.getString("call_app_id", ""))
                    .putExtra("doctor_name", PrefManager.prefs.getString("call_doctor_name", ""))
                    .putExtra("patient_name", PrefManager.prefs.getString("call_patient_name", ""))
                    .putExtra("is_doctor", true).putExtra("from_splash", true)
            )
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            // Only the login path finishes the splash. When a call is resumed, the splash stays in
            // the back stack.
            activity.finish()
        }
    }
}

// Runs FetchRemoteConfigCoroutine for the splash screen, if the reference still holds it
private suspend fun CoroutineScope.fetchRemoteConfigCoroutine(activity: WeakReference<SplashActivity>, remoteConfig: FirebaseRemoteConfig) =
    activity.get()?.let { (FetchRemoteConfigCoroutine(it, remoteConfig, null) as suspend CoroutineScope.() -> Any?)(this) }
