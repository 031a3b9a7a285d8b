/*
 * Gson-decoded response envelope holding a success flag, a message and a nullable list of Info
 * entries.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DiagnosisInfo(
    @SerializedName("data")
    val data: List<Info>?,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean
)
