/*
 * Click listener that passes a stored appointment to one of two optional callbacks on the adapter
 * that owns the given patient view holder. Action 0 goes to the item-click callback and action 1
 * to the video-call callback. If the chosen callback is unset, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.talrira.mDoctorPhysician.data.models.responses.DataApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.drugs.adapter.PatientAdapter;

public final class AppClickListener implements View.OnClickListener {
    public final int action;
    public final Object holder;
    public final Object appointment;

    /**
     * The holder must be a PatientAdapter.PatientViewHolder and the appointment a DataApp, or the
     * casts in onClick throw.
     */
    public AppClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.holder = obj;
        this.appointment = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The callback is read from the adapter at click time, so one set after binding is
                // still used.
                Function1<? super DataApp, Unit> onItemClick = ((PatientAdapter.PatientViewHolder) this.holder).getAdapter().onItemClick;
                if (onItemClick != null) {
                    onItemClick.invoke((DataApp) this.appointment);
                    return;
                }
                return;
            case 1:
                Function1<? super DataApp, Unit> onVideoCallClick = ((PatientAdapter.PatientViewHolder) this.holder).getAdapter().onVideoCallClick;
                if (onVideoCallClick != null) {
                    onVideoCallClick.invoke((DataApp) this.appointment);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
