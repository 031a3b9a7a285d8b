/*
 * Gson model for a video token reply, carrying the data payload, a message and a status string.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class VideoTokenResponse(
    @SerializedName("data") val data: String,
    @SerializedName("msg") val msg: String,
    @SerializedName("status") val status: String
)
