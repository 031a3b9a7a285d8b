/*
 * Wraps a single DataCC payload with a message and a success flag, and declares both of them
 * non-nullable.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class ChiefComplains(
    @SerializedName("data")
    val data: DataCC?,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean
)
