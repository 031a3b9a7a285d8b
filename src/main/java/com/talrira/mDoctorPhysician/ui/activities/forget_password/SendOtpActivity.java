/*
 * First step of password recovery. It checks that the email field is filled and matches Android's
 * email pattern. It then hides the send button, shows a spinner and starts SendOtpCoroutine on the
 * lifecycle scope with this activity and the email. Each failed check puts an error on the email
 * field instead. Views are fetched through a per-activity cache.
 */
package com.talrira.mDoctorPhysician.ui.activities.forget_password;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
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

import app.password.recovery.tasks.RepositoryViewModel;
import app.password.recovery.tasks.SendOtpCoroutine;
import app.common.AppLogger;

public final class SendOtpActivity extends AppCompatActivity {

  /**
   * Obtained in onCreate from this activity's ViewModelProvider, so the same instance is returned
   * after a configuration change such as rotation.
   */
  public RepositoryViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLogger.setLightStatusBar(this, true);
    this.setContentView(R.layout.activity_send_otp);
    this.viewModel = new ViewModelProvider(this).get(RepositoryViewModel.class);
    Toolbar toolbar = (Toolbar)this.findCachedView(R.id.toolbar);
    String title = this.getString(R.string.title_reset_password);
    AppLogger.setupToolbar(this, toolbar, title);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every menu item, including the up arrow, closes the screen through onBackPressed followed by
    // finish.
    this.onBackPressed();
    this.finish();
    return super.onOptionsItemSelected(item);
  }

  public final void onSendClicked(View view) {
    EditText emailField = (EditText)this.findCachedView(R.id.et_reset_email);
    boolean valid;
    if (TextUtils.isEmpty(emailField.getText().toString())) {
      emailField.setError("This field can't be empty");
      valid = false;
    } else {
      valid = true;
    }

    if (valid) {
      EditText emailInput = (EditText)this.findCachedView(R.id.et_reset_email);
      String enteredEmail = emailInput.getText().toString();
      // Patterns.EMAIL_ADDRESS needs text before an @ and a domain with at least one dot after it,
      // so "name@" fails. The text is not trimmed, so surrounding spaces also fail.
      if (Patterns.EMAIL_ADDRESS.matcher(enteredEmail).matches()) {
        String email = ((EditText)this.findCachedView(R.id.et_reset_email)).getText().toString();
        ProgressBar progress = (ProgressBar)this.findCachedView(R.id.progress_show);
        progress.setVisibility(View.VISIBLE);
        Button sendButton = (Button)this.findCachedView(R.id.btn_send_email);
        // Hiding the button keeps a second tap from sending a second request. Nothing in this
        // class shows it again.
        sendButton.setVisibility(View.GONE);
        // Requests the OTP on this activity's lifecycle scope
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SendOtpCoroutine(this, email).run(continuation));
      } else {
        EditText invalidEmail = (EditText)this.findCachedView(R.id.et_reset_email);
        invalidEmail.setError("Please provide a valid email address");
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
