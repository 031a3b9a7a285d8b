package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * The prescription of an appointment; readers use only the first entry of data.
 */
data class PrescriptionDetailsResponse(
    @b("data")
    val data: List<DataPD?>,
    @b("message")
    val message: String?,
    @b("success")
    val success: Boolean?
)
