/*
 * Handles a tap on an appointment row by passing the appointment captured at bind time to the
 * adapter's onItemClick. The callback is fetched through the holder when the tap happens, so one
 * set after binding is still used. A null callback makes the tap do nothing.
 */
package app.drugs.adapter;

import android.text.SpannedString;
import android.view.View;

import com.talrira.mDoctorPhysician.data.models.responses.DataApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppointmentClickListener implements View.OnClickListener {
    public final DataApp appointment;

    public final AppointmentAdapter.AppointmentViewHolder holder;

    public AppointmentClickListener(
            AppointmentAdapter.AppointmentViewHolder viewHolder,
            DataApp appointment,
            SpannedString complaints,
            SpannedString medicineTaken,
            SpannedString weight) {
        this.holder = viewHolder;
        this.appointment = appointment;
    }

    @Override
    public final void onClick(View it) {
        Function1<? super DataApp, Unit> listener = this.holder.getAdapter().onItemClick;
        if (listener != null) {
            listener.invoke(this.appointment);
        }
    }
}
