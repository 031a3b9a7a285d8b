/*
 * Gson maps four JSON arrays, appointment_data, doctor_info, prescription_data and
 * prescription_drug_data, into typed lists whose properties are declared non-null.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DataPR(
    @SerializedName("appointment_data")
    val appointmentData: List<AppointmentData>,
    @SerializedName("doctor_info")
    val doctorInfo: List<DoctorInfo>,
    @SerializedName("prescription_data")
    val prescriptionData: List<PrescriptionData>,
    @SerializedName("prescription_drug_data")
    val prescriptionDrugData: List<PrescriptionDrugData>
)
