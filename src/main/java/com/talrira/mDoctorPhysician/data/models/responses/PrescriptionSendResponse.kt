/*
 * Gson model of the reply to sending a prescription.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * dataLength is kept as text, not a number; if the JSON has no success key, Gson leaves it false.
 */
data class PrescriptionSendResponse(
    @SerializedName("data")
    val data: List<Any>?,
    @SerializedName("dataLength")
    val dataLength: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("success")
    val success: Boolean
)
