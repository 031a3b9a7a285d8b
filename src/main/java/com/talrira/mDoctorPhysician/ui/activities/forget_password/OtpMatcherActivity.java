/*
 * Second screen of password recovery. It keeps the email passed in the launching Intent and checks
 * that the typed OTP is present and at least six characters long. It then hides the check button,
 * shows a spinner and starts CheckOtpCoroutine on the lifecycle scope with this activity and the
 * OTP. Back, toolbar navigation and the resend action all return to SendOtpActivity. Views are
 * fetched through a per-activity cache.
 */
package com.talrira.mDoctorPhysician.ui.activities.forget_password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import com.talrira.mDoctorPhysician.R;

import java.util.HashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.common.AppLogger;
import app.password.recovery.tasks.CheckOtpCoroutine;
import app.password.recovery.tasks.RepositoryViewModel;

public final class OtpMatcherActivity extends AppCompatActivity {

  /**
   * Null if the launching Intent lacks the "email" extra. It is set in onCreate before any click
   * handler can run.
   */
  public String email;
  public RepositoryViewModel viewModel;

  /**
   * Starts SendOtpActivity and finishes before calling super, so back leads to a fresh email
   * screen rather than whatever sat beneath this one.
   */
  @Override
  public void onBackPressed() {
    Intent intent = new Intent(this, SendOtpActivity.class);
    this.startActivity(intent);
    this.finish();
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLogger.setLightStatusBar(this, true);
    this.setContentView(R.layout.activity_otp_matcher);
    this.email = this.getIntent().getStringExtra("email");
    this.viewModel = new ViewModelProvider(this).get(RepositoryViewModel.class);
    Toolbar toolbar = (Toolbar)this.findCachedView(R.id.toolbar);
    String title = this.getString(R.string.title_otp);
    AppLogger.setupToolbar(this, toolbar, title);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every menu item, including the toolbar's up arrow, is treated as back.
    this.onBackPressed();
    return super.onOptionsItemSelected(item);
  }

  public final void onResendClicked(View view) {
    Intent intent = new Intent(this, SendOtpActivity.class);
    this.startActivity(intent);
    this.finish();
  }

  public final void onResetClicked(View view) {
    EditText otpField = (EditText)this.findCachedView(R.id.et_otp);
    boolean valid;
    if (TextUtils.isEmpty(otpField.getText().toString())) {
      otpField.setError("This field can't be empty");
      valid = false;
    } else {
      valid = true;
    }

    if (valid) {
      EditText otpInput = (EditText)this.findCachedView(R.id.et_otp);
      // Only a minimum length is enforced: "12345" is rejected, while "123456" and "1234567" both
      // go on to the check.
      if (otpInput.getText().length() < 6) {
        EditText otpError = (EditText)this.findCachedView(R.id.et_otp);
        otpError.setError("Otp can't be less then 6 digits");
      } else {
        String otp = ((EditText)this.findCachedView(R.id.et_otp)).getText().toString();
        ProgressBar progress = (ProgressBar)this.findCachedView(R.id.progress_show);
        progress.setVisibility(View.VISIBLE);
        Button checkButton = (Button)this.findCachedView(R.id.btn_check);
        // Hiding the button while the spinner shows keeps a second tap from launching a second
        // check. Nothing in this class shows the button again.
        checkButton.setVisibility(View.GONE);
        // Runs the OTP check on this activity's lifecycle scope
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CheckOtpCoroutine(this, otp).run(continuation));
      }
    }
  }

  // Looks up views by id once and keeps them cached
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<Integer, View>();
    }
    View view = (View)this.viewCache.get(id);
    // A lookup that finds nothing is stored as null, but get then returns null again, so a missing
    // id is searched afresh on each call.
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

  /**
   * Created lazily on first lookup and never cleared, so its entries match only the layout set in
   * onCreate.
   */
  public HashMap viewCache;
}
