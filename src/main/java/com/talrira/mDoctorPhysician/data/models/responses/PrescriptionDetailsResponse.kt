package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * The prescription of an appointment; readers use only the first entry of data.
 */
data class PrescriptionDetailsResponse(
    @SerializedName("data")
    val data: List<DataPD?>,
    @SerializedName("message")
    val message: String?,
    @SerializedName("success")
    val success: Boolean?
)
