package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Fee, date, time and slot are kept as raw strings; patientData is a non-null list.
 */
data class DataPatient(
    @b("app_id")
    val appId: String,
    @b("date")
    val date: String,
    @b("fee")
    val fee: String,
    @b("patient_data")
    val patientData: List<PatientData>,
    @b("slot")
    val slot: String,
    @b("status")
    val status: String,
    @b("time")
    val time: String,
    @b("time_slot_id")
    val timeSlotId: String
)
