/*
 * Keeps the given Context and reads the default notification channel id from string resources
 * once, at construction.
 */
package app.notification;

import android.content.Context;

import com.talrira.mDoctorPhysician.R;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationChannelConfig {

    public final Context context;
    public final String channelId;


    public NotificationChannelConfig( Context mContext) {
        // A null context throws here, before the resource lookup would fail.
        Intrinsics.checkNotNullParameter(mContext, "mContext");

        this.context = mContext;

        String string = mContext.getString(R.string.default_notification_channel_id);
        Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.str…_notification_channel_id)");

        this.channelId = string;
    }
}
