/*
 * Wraps a list of DataApp entries. Here success is nullable, so a missing key yields null rather
 * than false.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class AppointmentListResponse(
    @SerializedName("data")
    val data: List<DataApp>?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("success")
    val success: Boolean?
)
