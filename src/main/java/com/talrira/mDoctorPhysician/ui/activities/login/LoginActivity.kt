package com.talrira.mDoctorPhysician.ui.activities.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.appointment.model.LoginViewModel
import app.common.AppLogger
import app.common.PrefManager
import app.main.core.ui.activities.login.LoginCoroutine
import com.talrira.mDoctorPhysician.R
import com.talrira.mDoctorPhysician.ui.activities.forget_password.SendOtpActivity
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity
import kotlinx.coroutines.launch

/**
 * The log-in screen: email and password are checked on the form, then LoginCoroutine signs in and
 * routes the result. Password recovery starts here; a stored session skips the screen.
 */
class LoginActivity : AppCompatActivity() {

    lateinit var mViewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stored session (LoginCoroutine sets it, logout clears it) goes straight on to Home
        if (PrefManager.isLogin()) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            return
        }
        AppLogger.setLightStatusBar(this, true)
        setContentView(R.layout.activity_login)
        mViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        findViewById<Button>(R.id.btn_login).setOnClickListener { onLoginClicked() }
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener {
            startActivity(Intent(this, SendOtpActivity::class.java))
        }
    }

    private fun onLoginClicked() {
        val emailField = findViewById<EditText>(R.id.et_email)
        val passwordField = findViewById<EditText>(R.id.et_password)
        val email = emailField.text.toString()
        val password = passwordField.text.toString()
        when {
            email.isEmpty() -> emailField.error = "This field can't be empty"
            password.isEmpty() -> passwordField.error = "This field can't be empty"
            else -> {
                // The button is hidden until a result arrives, so the same login isn't sent twice
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_login).visibility = View.GONE
                lifecycleScope.launch { LoginCoroutine(this@LoginActivity, email, password).login() }
            }
        }
    }
}
