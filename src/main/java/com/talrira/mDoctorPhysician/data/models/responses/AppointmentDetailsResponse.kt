/*
 * Wraps a single DataAD payload with a count, a message and a success flag. If success is absent,
 * Gson leaves the non-nullable Boolean false.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class AppointmentDetailsResponse(
    @SerializedName("data")
    val data: DataAD?,
    @SerializedName("dataLength")
    val dataLength: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("success")
    val success: Boolean
)
