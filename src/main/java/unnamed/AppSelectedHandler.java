/*
 * Callback that takes a selected appointment and starts a screen from the home activity. Action 0
 * opens the patient info screen, copying the patient's details and the appointment's fields into
 * intent extras. Action 1 saves a resource id built from the appointment id in preferences, then
 * opens the video call room with is_doctor set to true.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.talrira.mDoctorPhysician.data.models.responses.DataApp;
import com.talrira.mDoctorPhysician.data.models.responses.Patient;
import com.talrira.mDoctorPhysician.ui.activities.home.HomeActivity;
import com.talrira.mDoctorPhysician.ui.activities.patient.PatientInfoActivity;
import com.talrira.mDoctorPhysician.ui.video.VideoCallRoom;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.common.PrefManager;

public final class AppSelectedHandler extends Lambda<Unit> implements Function1<DataApp, Unit> {
    public final int action;
    public final Object activity;

    /**
     * super(1) gives the lambda an arity of one. For both actions the activity must be a
     * HomeActivity.
     */
    public AppSelectedHandler(int i, Object obj) {
        super(1);
        this.action = i;
        this.activity = obj;
    }

    @Override
    public final Unit invoke(DataApp obj) {
        switch (this.action) {
            case 0:
                DataApp dataApp = (DataApp) obj;
                // Throws on a null appointment before any intent is built.
                Intrinsics.checkNotNullParameter(dataApp, "it");
                Activity homeActivity = (HomeActivity) this.activity;
                Intent intent = new Intent((HomeActivity) this.activity, PatientInfoActivity.class);
                // getPatient may return null, so each patient field is read behind its own null
                // check, and a missing patient gives null extras.
                Patient patient = dataApp.getPatient();
                Intent withName = intent.putExtra("PatientName", patient != null ? patient.getName() : null);
                patient = dataApp.getPatient();
                Intent withPhone = withName.putExtra("PatientPhone", patient != null ? patient.getPhone() : null);
                patient = dataApp.getPatient();
                Intent withEmail = withPhone.putExtra("PatientEmail", patient != null ? patient.getEmail() : null);
                patient = dataApp.getPatient();
                Intent withAddress = withEmail.putExtra("PatientAddress", patient != null ? patient.getAddress() : null);
                patient = dataApp.getPatient();
                Intent withDob = withAddress.putExtra("PatientDOB", patient != null ? patient.getDob() : null);
                patient = dataApp.getPatient();
                // String.valueOf turns a missing marital status into the text "null" rather than a
                // null extra. Sex on the next line behaves the same way.
                Intent withMaritalStatus = withDob.putExtra("MaritalStatus", String.valueOf(patient != null ? patient.getMaritualStatus() : null));
                patient = dataApp.getPatient();
                Intent withPatientId = withMaritalStatus.putExtra("PatientID", patient != null ? patient.getUuid() : null);
                patient = dataApp.getPatient();
                // The appointment-level extras (fee, date, id, status, medicines, complaints) come
                // straight from dataApp and need no patient check.
                Intent fullIntent = withPatientId.putExtra("PatientSex", String.valueOf(patient != null ? patient.getSex() : null)).putExtra("Fees", String.valueOf(dataApp.getFee())).putExtra("AppointmentDate", dataApp.getAppDate()).putExtra("AppointmentID", dataApp.getUuid()).putExtra("Status", String.valueOf(dataApp.getStatus())).putExtra("Medicines", dataApp.getMedicineTaken()).putExtra("Complaints", dataApp.getComplaints());
                homeActivity.startActivity(fullIntent);
                return Unit.INSTANCE;
            case 1:
                DataApp callData = (DataApp) obj;
                Intrinsics.checkNotNullParameter(callData, "it");
                PrefManager prefManager = PrefManager.INSTANCE;
                // A fixed domain suffix is appended to the appointment uuid, and the result is
                // written before the call screen starts.
                PrefManager.editor.putString("vidyo_resource_id", callData.getUuid() + ".vidyo.io").commit();
                Activity callActivity = (HomeActivity) this.activity;
                Intent callIntent = new Intent((HomeActivity) this.activity, VideoCallRoom.class).putExtra("app_id", callData.getUuid()).putExtra("doctor_name", prefManager.getUserName());
                Patient callPatient = callData.getPatient();
                // patient_name is null when the appointment has no patient; the doctor name comes
                // from the stored user name.
                callActivity.startActivity(callIntent.putExtra("patient_name", callPatient != null ? callPatient.getName() : null).putExtra("is_doctor", true));
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
