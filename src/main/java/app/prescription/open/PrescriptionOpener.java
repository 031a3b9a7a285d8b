/*
 * Callback run with one appointment's DataApp from the patient history screen. A status of exactly
 * 1 opens PrescriptionActivity with the user name, appointment date, appointment id and patient id
 * as extras. A null status or any other value shows a "Denied" info dialog instead.
 */
package app.prescription.open;

import android.content.Intent;

import com.talrira.mDoctorPhysician.data.models.responses.DataApp;
import com.talrira.mDoctorPhysician.ui.activities.patient.PatientHistoryActivity;
import com.talrira.mDoctorPhysician.ui.activities.prescription.PrescriptionActivity;

import app.common.DialogUtils;
import app.common.PrefManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PrescriptionOpener extends Lambda<Unit> implements Function1<DataApp, Unit> {
    public final PatientHistoryActivity activity;

    public PrescriptionOpener(PatientHistoryActivity patientHistoryActivity) {
        super(1);
        this.activity = patientHistoryActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(DataApp item) {
        DataApp data = (DataApp) item;
        Intrinsics.checkNotNullParameter(data, "it");
        Integer status = data.getStatus();
        // A null status is handled like any value other than 1, so an item without a status is
        // denied, not opened.
        if (status == null || status.intValue() != 1) {
            DialogUtils dialogUtils = DialogUtils.INSTANCE;
            PatientHistoryActivity patientHistoryActivity = this.activity;
            DialogUtils.showInfoDialog(patientHistoryActivity, "Denied", "No prescription is available for this appointment", false);
        } else {
            PatientHistoryActivity historyActivity = this.activity;
            // The user name comes from the shared PrefManager, not from the item.
            Intent intent = new Intent(historyActivity, PrescriptionActivity.class).putExtra("UserName", PrefManager.INSTANCE.getUserName());
            intent.putExtra("AppointmentDate", data.getAppDate());
            // The appointment id extra carries the item's uuid.
            intent.putExtra("AppointmentID", data.getUuid());
            // The patient id is the one this history screen was opened for.
            intent.putExtra("PatientID", historyActivity.patientId);
            historyActivity.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
