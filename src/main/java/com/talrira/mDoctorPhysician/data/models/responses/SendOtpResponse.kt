/*
 * Gson model of the status and msg returned when an OTP is sent.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class SendOtpResponse(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("status")
    val status: String
)
