package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * All four lists are non-null, and nothing here links their sizes or orders.
 */
data class DataPR(
    @b("appointment_data")
    val appointmentData: List<AppointmentData>,
    @b("doctor_info")
    val doctorInfo: List<DoctorInfo>,
    @b("prescription_data")
    val prescriptionData: List<PrescriptionData>,
    @b("prescription_drug_data")
    val prescriptionDrugData: List<PrescriptionDrugData>
)
