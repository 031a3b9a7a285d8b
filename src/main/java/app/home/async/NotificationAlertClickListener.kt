/*
 * Click handler that passes its notification list and dialog to the activity's deleteNotification,
 * reached through holder, and runs it in the activity's lifecycleScope so the work is cancelled if
 * that lifecycle is destroyed.
 */
package app.home.async

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.model.Notifications
import kotlinx.coroutines.launch

class NotificationAlertClickListener(private val holder: NotificationAlertObserver, private val notifications:List<Notifications>, private val dialog:Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {

        holder.coroutine.activity.lifecycleScope.launch {
            holder.coroutine.activity.deleteNotification(notifications, dialog)
        }
    }
}
