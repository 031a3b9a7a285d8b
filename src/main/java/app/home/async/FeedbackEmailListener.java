/*
 * Opens an email draft for feedback to the address in R.string.complain_email after closing the
 * dialog passed in. The subject names the app, and the body is blank lines followed by the device
 * manufacturer, model, SDK level and release. If the Gmail app is installed and answers a SEND
 * intent, the draft is addressed to that activity directly. Otherwise a mailto VIEW intent is
 * tried, and if starting it throws, the Gmail web address is opened instead.
 */
package app.home.async;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity;

public final class FeedbackEmailListener implements View.OnClickListener {

  public final Dialog dialog;

  public final HomeActivity activity;

  public FeedbackEmailListener(HomeActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    dialog.dismiss();
    String email = activity.getString(R.string.complain_email);
    StringBuilder sb = new StringBuilder();
    sb.append("Feedback to ");
    sb.append(activity.getString(R.string.app_name));
    sb.append(" (1.0.3)");
    String subject = sb.toString();
    StringBuilder sb2 = new StringBuilder();
    // The leading blank lines put space above the device details, where the user types the
    // message.
    sb2.append("\n\n\n\n\n\n\n\n\nNote: Below information helps us to understand your problem better.\n\n\nManufacturer: ");
    sb2.append(Build.MANUFACTURER);
    sb2.append("\nModel: ");
    sb2.append(Build.MODEL);
    sb2.append("\nVersion: ");
    sb2.append(Build.VERSION.SDK_INT);
    sb2.append("\nVersion Release: ");
    sb2.append(Build.VERSION.RELEASE);
    String body = sb2.toString();
    String gmailPackage = "com.google.android.gm";
    boolean gmailInstalled = false;
    try {
      // getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
      // next line means Gmail is installed.
      activity.getPackageManager().getPackageInfo(gmailPackage, PackageManager.GET_ACTIVITIES);
      gmailInstalled = true;
    } catch (PackageManager.NameNotFoundException unused) {
    }
    if (gmailInstalled) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("text/html");
      String gmailActivityName = null;
      // Scans the activities that accept a text/html SEND for one in the Gmail package, and stops
      // at the first with a non-empty class name.
      for (ResolveInfo resInfo : activity.getPackageManager().queryIntentActivities(intent, 0)) {
        if (gmailPackage.equals(resInfo.activityInfo.packageName)) {
          gmailActivityName = resInfo.activityInfo.name;
          if (gmailActivityName != null && gmailActivityName.length() > 0) {
            break;
          }
        }
      }
      // Without a Gmail activity to send to, fall back to the mailto intent below
      if (gmailActivityName != null) {
        intent.setClassName(gmailPackage, gmailActivityName);
        intent.putExtra("android.intent.extra.EMAIL", new String[] {email});
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", body);
        activity.startActivity(intent);
        return;
      }
    }
    try {
      Intent intent2 = new Intent("android.intent.action.VIEW");
      // The subject travels in the mailto URI, while the body goes as EXTRA_TEXT.
      intent2.setData(Uri.parse("mailto:" + email + "?subject=" + subject));
      intent2.putExtra("android.intent.extra.TEXT", body);
      activity.startActivity(intent2);
    } catch (Exception ex) {
      ex.printStackTrace();
      Intent intent3 = new Intent("android.intent.action.VIEW", Uri.parse("https://mail.google.com"));
      activity.startActivity(intent3);
    }
  }
}
