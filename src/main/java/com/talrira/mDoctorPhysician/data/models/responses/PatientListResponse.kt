package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Appointments of a date with their patients; status is text, as in the other userid calls.
 */
data class PatientListResponse(
    @b("data")
    val data: List<DataPatient>?,
    @b("msg")
    val msg: String?,
    @b("status")
    val status: String?
)
