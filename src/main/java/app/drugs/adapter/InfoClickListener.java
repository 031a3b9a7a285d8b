/*
 * Forwards a tap on an Info row to the adapter's onInfoClick. It passes the entry captured at bind
 * time and the row's tv_item view, found at tap time. Nothing happens when no callback is set.
 */
package app.drugs.adapter;

import android.view.View;
import android.widget.TextView;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.data.models.responses.Info;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoClickListener implements View.OnClickListener {
    public final Info info;

    public final InfoAdapter.InfoViewHolder holder;

    public InfoClickListener(InfoAdapter.InfoViewHolder viewHolder, Info info) {
        this.holder = viewHolder;
        this.info = info;
    }

    @Override
    public final void onClick(View it) {
        Function2<? super Info, ? super TextView, Unit> listener = this.holder.getAdapter().onInfoClick;
        if (listener != null) {
            Info clickedInfo = this.info;
            // A null entry with a callback set ends the tap with NullPointerException instead of
            // invoking the callback.
            Objects.requireNonNull(clickedInfo);
            View itemView = (View) this.holder.itemView;
            TextView itemText = (TextView) itemView.findViewById(R.id.tv_item);
            listener.invoke(clickedInfo, itemText);
        }
    }
}
