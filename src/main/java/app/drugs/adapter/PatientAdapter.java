/*
 * Shows patient appointments as rows with name, prescription status, phone, gender and slot time,
 * plus a video call icon for appointments dated today. Rows read from differ's current list. Each
 * bind reads the appointment and its patient, fills each view that exists, and installs two click
 * lambdas that read onItemClick and onVideoCallClick through the holder at tap time. Binding a
 * today-dated row also writes its uuid to PrefManager under appointmentID, so the stored id
 * depends on which rows get bound.
 */
package app.drugs.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppLogger;
import app.common.PrefManager;
import app.common.ResourceDiffCallback;
import app.util.StringBuilders;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.data.models.responses.DataApp;
import com.talrira.mDoctorPhysician.data.models.responses.Patient;
import com.talrira.mDoctorPhysician.data.models.responses.TimeSlot;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PatientAdapter extends RecyclerView.Adapter {
    /**
     * Its current list is the source for the count, for each bind and for the appointments the
     * click lambdas capture.
     */
    public final AsyncListDiffer<DataApp> differ =
            new AsyncListDiffer<>(
                    this, new ResourceDiffCallback<>());

    /**
     * Invoked with the row's appointment on a tap anywhere on the row; null ignores taps.
     */
    public Function1<? super DataApp, Unit> onItemClick;

    /**
     * Invoked when the video call icon is tapped; the icon is shown only for appointments dated
     * today. Null ignores taps.
     */
    public Function1<? super DataApp, Unit> onVideoCallClick;

    @Override
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids follow positions rather than appointments.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PatientAdapter.PatientViewHolder h = (PatientAdapter.PatientViewHolder) viewHolder;
        DataApp appointment = this.differ.getCurrentList().get(position);
        Patient patient = appointment != null ? appointment.getPatient() : null;
        // Store the id of an appointment dated today
        if (Objects.equals(appointment != null ? appointment.getAppDate() : null, AppLogger.getTodayDate())) {
            PrefManager prefManager = PrefManager.INSTANCE;
            String uuid = appointment.getUuid();
            // Each today-dated bind overwrites the same key, so with two such rows the stored
            // value is the uuid of whichever row was bound last.
            PrefManager.editor.putString("appointmentID", uuid).commit();
        }

        View nameItemView = h.itemView;
        TextView nameView = (TextView)nameItemView.findViewById(R.id.user_name);
        if (nameView != null) {
            nameView.setText(patient != null ? patient.getName() : null);
        }

        // Status 1 gives the ready text; null or any other number gives the not-ready text. Both
        // branches set text and color, so a recycled row drops the previous status.
        Integer status = appointment != null ? appointment.getStatus() : null;
        if (status != null && status == 1) {
            View statusItemView = h.itemView;
            TextView statusView = (TextView)statusItemView.findViewById(R.id.pa_status);
            if (statusView != null) {
                statusView.setText((CharSequence)"Prescription: Ready");
            }

            View colorItemView = h.itemView;
            TextView colorView = (TextView)colorItemView.findViewById(R.id.pa_status);
            if (colorView != null) {
                colorView.setTextColor(Color.parseColor("#43A047"));
            }
        } else {
            View statusItemView = h.itemView;
            TextView statusView = (TextView)statusItemView.findViewById(R.id.pa_status);
            if (statusView != null) {
                statusView.setText((CharSequence)"Prescription: Not ready");
            }

            View colorItemView = h.itemView;
            TextView colorView = (TextView)colorItemView.findViewById(R.id.pa_status);
            if (colorView != null) {
                colorView.setTextColor(Color.parseColor("#EF5350"));
            }
        }

        View phoneItemView = h.itemView;
        TextView phoneView = (TextView)phoneItemView.findViewById(R.id.user_phone);
        if (phoneView != null) {
            phoneView.setText(StringBuilders.of("Phone: ").append(patient != null ? patient.getPhone() : null).toString());
        }

        View genderItemView = h.itemView;
        TextView genderView = (TextView)genderItemView.findViewById(R.id.user_gender);
        if (genderView != null) {
            StringBuilder builder = StringBuilders.of("Gender: ");
            // Sex 1 maps to Male, 2 to Female, and null or any other value, such as 3, to
            // Undefine, so the view reads "Gender: Male", "Gender: Female" or "Gender: Undefine".
            Integer sex = patient != null ? patient.getSex() : null;
            String gender;
            if (sex == null || sex != 1) {
                Integer sexValue = patient != null ? patient.getSex() : null;
                gender = sexValue == null || sexValue != 2 ? "Undefine" : "Female";
            } else {
                gender = "Male";
            }
            genderView.setText(builder.append(gender).toString());
        }

        String slot = null;
        if (appointment != null) {
            TimeSlot timeSlot = appointment.getTimeSlot();
            if (timeSlot != null) {
                slot = timeSlot.getSlot();
            }
        }
        // Slot is "hours:minutes"; the parsed values are not used further. An appointment without
        // a time slot or slot string skips this.
        if (slot != null) {
            // A slot with no colon makes get(1) throw, and a non-numeric hours part makes parseInt
            // throw NumberFormatException, so binding needs a slot such as 09:30.
            Integer.parseInt(StringsKt.split(slot, new String[]{":"}, false, 0).get(0));
            String minutes = StringsKt.split(appointment.getTimeSlot().getSlot(), new String[]{":"}, false, 0).get(1);
        }
        // With no time, the slot_time view is emptied, so a reused row drops the time it showed.
        View timeItemView = h.itemView;
        TextView timeView = (TextView)timeItemView.findViewById(R.id.slot_time);
        if (timeView != null) {
            // Both the time slot and its time must be non-null; a time of 10:00 then shows as
            // "Time: 10:00".
            boolean hasTime = appointment.getTimeSlot() != null && appointment.getTimeSlot().getTime() != null;
            timeView.setText(hasTime ? StringBuilders.of("Time: ").append(appointment.getTimeSlot().getTime()).toString() : "");
        }

        // The lambda captures this bind's appointment and fetches onItemClick only when tapped, so
        // a callback set after binding still receives the row's item.
        h.itemView.setOnClickListener(v -> {
            Function1<? super DataApp, Unit> listener = h.getAdapter().onItemClick;
            if (listener != null) {
                listener.invoke(appointment);
            }
        });
        // Video calls are offered only for appointments dated today, compared as strings with
        // AppLogger.getTodayDate(); a reused row shows or hides its icon again. 0 is View.VISIBLE, 8 is View.GONE.
        View videoItemView = h.itemView;
        ImageView videoCall = (ImageView)videoItemView.findViewById(R.id.video_call);
        videoCall.setVisibility(Objects.equals(appointment.getAppDate(), AppLogger.getTodayDate()) ? 0 : 8);

        // The icon's listener is installed even when the icon is hidden, and it passes the same
        // captured appointment to onVideoCallClick.
        View callItemView = h.itemView;
        ((ImageView)callItemView.findViewById(R.id.video_call)).setOnClickListener(v -> {
            Function1<? super DataApp, Unit> listener = h.getAdapter().onVideoCallClick;
            if (listener != null) {
                listener.invoke(appointment);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_list, parent, false);

        return new PatientViewHolder(v);
    }

    public final class PatientViewHolder extends RecyclerView.ViewHolder {
        public PatientViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Lets the click lambdas reach the adapter's current callbacks from the holder.
         */
        public PatientAdapter getAdapter() {
            return PatientAdapter.this;
        }
    }
}
