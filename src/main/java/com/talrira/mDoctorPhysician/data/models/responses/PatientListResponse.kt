package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Appointments of a date with their patients; status is text, as in the other userid calls.
 */
data class PatientListResponse(
    @SerializedName("data")
    val data: List<DataPatient>?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("status")
    val status: String?
)
