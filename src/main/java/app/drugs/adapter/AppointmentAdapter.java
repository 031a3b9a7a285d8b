/*
 * Shows a list of appointments as rows, each with a formatted date, a prescription status line,
 * and bold-labelled complaints, medicine and weight texts. Items come from differ, whose current
 * list gives both the item count and the appointment for each bound position. Callers submit new
 * lists to differ, which diffs them against the old list before updating the rows. Each bind
 * attaches a fresh AppointmentClickListener, which reaches back through the holder to read
 * onItemClick when the row is tapped.
 */
package app.drugs.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppLogger;
import app.common.ResourceDiffCallback;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.data.models.responses.DataApp;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class AppointmentAdapter extends RecyclerView.Adapter {
    /**
     * Both getItemCount and onBindViewHolder read this current list, so a position always indexes
     * the same list the count came from.
     */
    public final AsyncListDiffer<DataApp> differ =
            new AsyncListDiffer<>(
                    this, new ResourceDiffCallback<>());

    /**
     * Called with the tapped row's appointment, and may stay null, in which case taps do nothing.
     * It is read at click time, so it can be set or replaced after rows are bound.
     */
    public Function1<? super DataApp, Unit> onItemClick;

    @Override
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates AppointmentViewHolder instances.
        AppointmentAdapter.AppointmentViewHolder h = (AppointmentAdapter.AppointmentViewHolder) viewHolder;
        DataApp appointment = this.differ.getCurrentList().get(position);
        SpannableStringBuilder complaints =
                new SpannableStringBuilder();
        // Each label gets its own StyleSpan(1), which is bold, covering just the label text. The
        // span is set before the value is appended, and flag 17 (inclusive start, exclusive end)
        // keeps text appended after the label outside the bold range.
        StyleSpan span1 = new StyleSpan(1);
        int complaintsStart = complaints.length();
        complaints.append("Complains: ");
        complaints.setSpan(span1, complaintsStart, complaints.length(), 17);
        String complaintsValue = appointment != null ? appointment.getComplaints() : null;
        // Null or empty complaints show as N/A, so the line reads "Complains: N/A" rather than
        // ending after the label.
        boolean noComplaints = complaintsValue == null || complaintsValue.length() == 0;
        complaints.append(!noComplaints ? (appointment != null ? appointment.getComplaints() : null) : "N/A");
        // Copied into an immutable SpannedString so the bound text keeps its bold label apart from
        // the builder.
        SpannedString complaintsString = new SpannedString((CharSequence) complaints);
        SpannableStringBuilder medicineTaken = new SpannableStringBuilder();
        StyleSpan span2 = new StyleSpan(1);
        int medicineStart = medicineTaken.length();
        medicineTaken.append("Medicine Taken: ");
        medicineTaken.setSpan(span2, medicineStart, medicineTaken.length(), 17);
        String medicineValue = appointment != null ? appointment.getMedicineTaken() : null;
        // Same empty check as for complaints: null or empty gives N/A.
        boolean noMedicine = medicineValue == null || medicineValue.length() == 0;
        medicineTaken.append(!noMedicine ? (appointment != null ? appointment.getMedicineTaken() : null) : "N/A");
        SpannedString medicineTakenString = new SpannedString((CharSequence) medicineTaken);
        SpannableStringBuilder weight = new SpannableStringBuilder();
        StyleSpan span3 = new StyleSpan(1);
        int weightStart = weight.length();
        weight.append("Weight: ");
        weight.setSpan(span3, weightStart, weight.length(), 17);
        // Weight is appended with a kg unit and no empty check, unlike the two lines above it.
        weight.append((appointment != null ? appointment.getWeight() : null) + " kg");
        SpannedString weightString = new SpannedString((CharSequence) weight);
        View itemView = h.itemView;
        TextView dateView = (TextView) itemView.findViewById(R.id.tv_app_date);
        if (dateView != null) {
            String appDate = null;
            if (appointment != null) {
                appDate = appointment.getAppDate();
            }
            // A missing date, or a null appointment, stops binding here with NullPointerException.
            // Splitting on "-" gives year at index 0, month at 1 (turned into a name by
            // AppLogger.monthName) and day at 2, so the date must have three parts.
            Objects.requireNonNull(appDate);
            // Date is stored as year-month-day; shown as day, month name, year
            dateView.setText(new StringBuilder()
                    .append(StringsKt.split(appDate, new String[]{"-"}, false, 0).get(2))
                    .append(' ')
                    .append(AppLogger.monthName(StringsKt.split(appointment.getAppDate(), new String[]{"-"}, false, 0).get(1)))
                    .append(' ')
                    .append(StringsKt.split(appointment.getAppDate(), new String[]{"-"}, false, 0).get(0))
                    .toString());
        }

        // Status 1 marks the prescription ready; any other value, including null, shows it as not
        // ready with a different color. Both branches set text and color, so a reused row does not
        // keep the previous item's state.
        Integer status = appointment.getStatus();
        if (status != null && status == 1) {
            TextView readyView = (TextView) itemView.findViewById(R.id.tv_prescription_status);
            readyView.setText((CharSequence) "Prescription: Ready");
            ((TextView) itemView.findViewById(R.id.tv_prescription_status)).setTextColor(Color.parseColor("#43A047"));
        } else {
            TextView notReadyView = (TextView) itemView.findViewById(R.id.tv_prescription_status);
            notReadyView.setText((CharSequence) "Prescription: Not ready");
            ((TextView) itemView.findViewById(R.id.tv_prescription_status)).setTextColor(Color.parseColor("#EF5350"));
        }

        // The three detail views are filled only when the layout has them; a missing view is
        // skipped rather than failing.
        TextView complainsView = (TextView) itemView.findViewById(R.id.tv_complains);
        if (complainsView != null) {
            complainsView.setText((CharSequence) complaintsString);
        }

        TextView medicineTakenView = (TextView) itemView.findViewById(R.id.tv_medicine_taken);
        if (medicineTakenView != null) {
            medicineTakenView.setText((CharSequence) medicineTakenString);
        }

        TextView weightView = (TextView) itemView.findViewById(R.id.tv_weight);
        if (weightView != null) {
            weightView.setText((CharSequence) weightString);
        }

        // A new listener on each bind captures this row's appointment, so a recycled view reports
        // the item it now shows.
        itemView.setOnClickListener((new AppointmentClickListener(h, appointment, complaintsString, medicineTakenString, weightString)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment_list, parent, false);

        return new AppointmentViewHolder(v);
    }

    public final class AppointmentViewHolder extends RecyclerView.ViewHolder {
        public AppointmentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Lets AppointmentClickListener reach the adapter's onItemClick through the holder it was
         * given.
         */
        public AppointmentAdapter getAdapter() {
            return AppointmentAdapter.this;
        }
    }
}
