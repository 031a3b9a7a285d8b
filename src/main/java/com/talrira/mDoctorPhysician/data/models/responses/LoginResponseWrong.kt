/*
 * Same keys as LoginResponse, but data is a List, so a reply whose "data" is a JSON array can be
 * parsed here.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class LoginResponseWrong(
    @SerializedName("data")
    val `data`: List<Any>?,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String
)
