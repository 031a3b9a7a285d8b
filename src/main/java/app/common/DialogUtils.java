/*
 * Builds two popup dialogs on the shared dialog_popup layout, each with the alert icon and a red
 * heading. showInfoDialog shows a message with an OK button that only closes the dialog.
 * showDownloadDialog shows styled text with a download button that opens a store listing,
 * preferring the Play Store app and falling back to the web page. Each dialog is attached to the
 * given activity, while button labels come from the application context held in a static field.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrira.mDoctorPhysician.MDoctorPhysician;
import com.talrira.mDoctorPhysician.R;

import java.util.List;

public final class DialogUtils {
    public static final DialogUtils INSTANCE = null;
    /**
     * Read once when the class loads, so the application context must already exist before either
     * dialog is first shown; it is only used here to look up button label strings.
     */
    public static final Context appContext = MDoctorPhysician.getAppContext();

    public static void showInfoDialog(
        Activity activity,
        String heading,
        String message,
        boolean isHtml
    ) {

        Dialog dialog = new Dialog(activity);
        // Removing the title must happen before setContentView, or the window framework rejects
        // the feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches are ignored, so the OK button is the only way to close
        // this dialog.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background shape show instead
            // of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setContentView(R.layout.dialog_popup);
        ImageView icon = (ImageView) dialog.findViewById(R.id.img_dialog);
        icon.setImageResource(R.drawable.ic_popup_alert);
        TextView headingTV = (TextView) dialog.findViewById(R.id.heading_dialog);
        headingTV.setText(heading);
        headingTV.setTextColor(Color.parseColor("#E2574C"));
        TextView titleTV = (TextView) dialog.findViewById(R.id.text_dialog);
        if (isHtml) {
            // The message is parsed into styled spans, and the link movement method makes any
            // anchors in it tappable.
            titleTV.setText(Html.fromHtml(message));
            titleTV.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            titleTV.setText(message);
        }
        Button okButton = (Button) dialog.findViewById(R.id.btn_dialog);
        okButton.setText(appContext.getString(R.string.label_ok));
        okButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public static void showDownloadDialog(
        Activity activity,
        String heading,
        SpannedString message
    ) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the info dialog, this one can be cancelled, so the user may back out without
        // going to the store.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setContentView(R.layout.dialog_popup);
        ImageView icon = (ImageView) dialog.findViewById(R.id.img_dialog);
        icon.setImageResource(R.drawable.ic_popup_alert);
        TextView headingTV = (TextView) dialog.findViewById(R.id.heading_dialog);
        headingTV.setText(heading);
        headingTV.setTextColor(Color.parseColor("#E2574C"));
        TextView titleTV = (TextView) dialog.findViewById(R.id.text_dialog);
        titleTV.setText(message);
        Button okButton = (Button) dialog.findViewById(R.id.btn_dialog);
        okButton.setText(appContext.getString(R.string.label_download));
        okButton.setOnClickListener(v -> {
            // The same package id is put into both the market URI and the web fallback URL.
            String referer = "com.example.clinic";
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + referer));
            PackageManager packageManager = activity.getPackageManager();
            // Lists every installed activity that can handle the market URI; the loop keeps only
            // the Play Store's.
            List<ResolveInfo> list = packageManager
                .queryIntentActivities(marketIntent, 0);

            boolean found = false;
            for (ResolveInfo info : list) {
                if ("com.android.vending".equals(
                    info.activityInfo.applicationInfo.packageName)) {
                    ActivityInfo activityInfo = info.activityInfo;
                    ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Setting the explicit component makes the Play Store open the link even when
                    // other apps also claim market URIs.
                    marketIntent.setComponent(name);
                    activity.startActivity(marketIntent);
                    found = true;
                    break;
                }
            }
            // Reached when no resolved activity belongs to the Play Store, including when the list
            // is empty.
            if (!found) {
                // if GooglePlay not present on device, open web browser
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + referer));
                activity.startActivity(webIntent);
            }
            // Runs after either path, so the dialog closes whether the store app or the browser
            // was opened.
            dialog.dismiss();
        });
        dialog.show();
    }
}
