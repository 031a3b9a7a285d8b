/*
 * Receives the rows from NotificationAlertCoroutine's live query. When the newest notification has
 * status "0", it pops up a cancelable dialog showing that notification's message. The close button
 * gets a NotificationAlertClickListener holding this observer, the row list and the dialog, and
 * the view-now button is hidden. An empty list, or any other status, shows nothing.
 */
package app.home.async;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrira.mDoctorPhysician.R;

import app.model.Notifications;

import androidx.lifecycle.Observer;

import java.util.List;

public final class NotificationAlertObserver implements Observer {

  public final NotificationAlertCoroutine coroutine;

  public NotificationAlertObserver(NotificationAlertCoroutine notificationAlertCoroutine) {
    this.coroutine = notificationAlertCoroutine;
  }

  @Override public void onChanged(Object value) {
    List it = (List) value;
    // Only the first row is read; it is the newest, since the query orders by id descending and
    // takes one row.
    if ((!it.isEmpty()) && "0".equals(((Notifications) it.get(0)).status)) {
      View view = this.coroutine.activity.getLayoutInflater().inflate(
          R.layout.dialog_notification_alert, null, false);
      AlertDialog.Builder alert = new AlertDialog.Builder(this.coroutine.activity);
      alert.setView(view);
      alert.setCancelable(true);
      AlertDialog dialog = alert.create();
      TextView textView = (TextView) view.findViewById(R.id.message);
      textView.setText(((Notifications) it.get(0)).message);
      TextView textView3 = (TextView) view.findViewById(R.id.view_now);
      textView3.setVisibility(View.GONE);
      TextView textView4 = (TextView) view.findViewById(R.id.close);
      textView4.setVisibility(View.VISIBLE);
      ((TextView) view.findViewById(R.id.close)).setOnClickListener(
          new NotificationAlertClickListener(this, it, dialog));
      TextView textView5 = (TextView) view.findViewById(R.id.view_now);
      textView5.setVisibility(View.GONE);
      Window window = dialog.getWindow();
      if (window != null) {
        // Color 0 is fully transparent, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
      }
      dialog.show();
    }
  }
}
