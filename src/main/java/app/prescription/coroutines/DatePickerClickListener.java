/*
 * Opens a date picker on click, preset to the date held in the activity's calendar, and delivers
 * the chosen date to the supplied OnDateSetListener.
 */
package app.prescription.coroutines;

import android.app.DatePickerDialog;
import android.view.View;

import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final PrescriptionCreate activity;
    public final DatePickerDialog.OnDateSetListener listener;


    public DatePickerClickListener(
            PrescriptionCreate activity,
            DatePickerDialog.OnDateSetListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        // A new DatePickerDialog is built on every click; Calendar.MONTH is zero-based, the same
        // range DatePickerDialog expects, so no adjustment is made.
        PrescriptionCreate activity = this.activity;
        (
                new DatePickerDialog(
                        activity,
                        this.listener,
                        activity.calendar.get(Calendar.YEAR),
                        this.activity.calendar.get(Calendar.MONTH),
                        this.activity.calendar.get(Calendar.DAY_OF_MONTH))
        ).show();
    }
}
