/*
 * Gson model for a login reply that carries both "msg" and "message" texts, plus string "status"
 * and boolean "success".
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("data")
    val data: Data?,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String
)
