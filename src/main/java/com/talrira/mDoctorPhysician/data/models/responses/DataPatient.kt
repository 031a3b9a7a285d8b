/*
 * Gson fills one appointment record from JSON, keeping date, time, fee, slot and status as
 * unconverted strings.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DataPatient(
    @SerializedName("app_id")
    val appId: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("fee")
    val fee: String,
    @SerializedName("patient_data")
    val patientData: List<PatientData>,
    @SerializedName("slot")
    val slot: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("time_slot_id")
    val timeSlotId: String
)
