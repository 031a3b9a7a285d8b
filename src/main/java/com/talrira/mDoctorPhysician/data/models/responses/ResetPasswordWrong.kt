/*
 * Gson model of a failed password-reset reply, whose data is an untyped list that may be null.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class ResetPasswordWrong(
    @SerializedName("data")
    val `data`: List<Any>?,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("status")
    val status: String
)
