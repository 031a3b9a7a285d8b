/*
 * Receives the date picked in a DatePickerDialog and writes it into the activity's calendar. It
 * stores that date as yyyy-MM-dd in the activity's nvdDate field. It then shows the date in the
 * et_nvd view in day, month-name, year order.
 */
package app.prescription.coroutines;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talrira.mDoctorPhysician.R;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionCreate;

import app.common.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NvdDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final PrescriptionCreate activity;

    public NvdDateSetListener(PrescriptionCreate prescriptionCreate) {
        this.activity = prescriptionCreate;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Intrinsics.checkNotNullParameter(datePicker, "<anonymous parameter 0>");
        // The month stays zero-based, as DatePicker supplies it.
        this.activity.calendar.set(Calendar.YEAR, year);
        this.activity.calendar.set(Calendar.MONTH, month);
        this.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        PrescriptionCreate prescriptionCreate = this.activity;
        // Locale.US keeps the digits ASCII on any device locale, so splitting on "-" gives three
        // numeric parts.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = prescriptionCreate.calendar;
        Intrinsics.checkNotNullExpressionValue(calendar, "calendarNVD");
        String format = simpleDateFormat.format(calendar.getTime());
        Intrinsics.checkNotNullExpressionValue(format, "sdf.format(calendarNVD.time)");
        // nvdDate keeps the yyyy-MM-dd form; only the view gets the readable text.
        prescriptionCreate.nvdDate = format;
        // Shown as "day month-name year"
        List parts = StringsKt.split(format, new String[]{"-"}, false, 0);
        TextView textView = (TextView) prescriptionCreate.findCachedView(R.id.et_nvd);
        Intrinsics.checkNotNullExpressionValue(textView, "et_nvd");
        textView.setText(((String) parts.get(2)) + " " + AppLogger.monthName((String) parts.get(1)) + " " + ((String) parts.get(0)));
    }
}
