/*
 * Last step of password recovery. It reads the email and otp extras, then validates the new
 * password and its confirmation. When both pass, it hides the confirm button, shows a spinner and
 * starts ResetPasswordCoroutine with this activity and the password. Validation stops at the first
 * failing rule and marks only that field. Views come from a per-activity cache.
 */
package com.talrira.mDoctorPhysician.ui.activities.forget_password;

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

import app.password.recovery.tasks.ResetPasswordCoroutine;
import app.common.AppLogger;
import app.password.recovery.tasks.RepositoryViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordActivity extends AppCompatActivity {

  /**
   * Both are read from Intent extras in onCreate and stay null if the extra is missing. The otp is
   * kept here as text.
   */
  public String otp;
  public String email;

  public RepositoryViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppLogger.setLightStatusBar(this, true);
    this.setContentView(R.layout.activity_reset_password);
    this.viewModel = new ViewModelProvider(this).get(RepositoryViewModel.class);
    this.email = this.getIntent().getStringExtra("email");
    this.otp = this.getIntent().getStringExtra("otp");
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

  public final void onConfirmClicked(View view) {
    EditText password = (EditText)this.findCachedView(R.id.et_password);
    EditText confirmPassword = (EditText)this.findCachedView(R.id.et_confirm_password);
    String strPassword = password.getText().toString();
    String strConfirmPassword = confirmPassword.getText().toString();
    boolean valid = true;
    // Rules run in order: empty, shorter than 8 characters, then mismatch. For "abc12345" with the
    // confirmation "abc1234", the first two rules pass and the error lands on the confirm field.
    if (TextUtils.isEmpty(strPassword)) {
      password.setError("Password field can't be empty");
      valid = false;
    } else if (strPassword.length() < 8) {
      password.setError("Password must contain at least 8 digits");
      valid = false;
    } else if (!Intrinsics.areEqual(strPassword, strConfirmPassword)) {
      confirmPassword.setError("Password doesn't match");
      valid = false;
    }

    if (valid) {
      // Re-reads the password field, which holds the same text as the strPassword checked above.
      String pwd = ((EditText)this.findCachedView(R.id.et_password)).getText().toString();
      ProgressBar progress = (ProgressBar)this.findCachedView(R.id.progress_show);
      progress.setVisibility(View.VISIBLE);
      Button confirmButton = (Button)this.findCachedView(R.id.btn_confirm);
      // Hiding the button blocks a second submit while the request runs. Nothing in this class
      // shows it again.
      confirmButton.setVisibility(View.GONE);
      // Runs the password reset on this activity's lifecycle scope
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ResetPasswordCoroutine(this, pwd).run(continuation));
    }
  }

  // Looks up views by id once and keeps them cached
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<Integer, View>();
    }

    // A lookup that finds nothing is stored as null, but get then returns null again, so a missing
    // id is searched afresh on each call.
    View view = (View)this.viewCache.get(id);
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
