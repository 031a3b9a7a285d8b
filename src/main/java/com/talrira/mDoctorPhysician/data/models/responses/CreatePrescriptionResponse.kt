/*
 * Gson maps the reply's data, message and success keys onto these properties, reading data as a
 * list of DataCP.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class CreatePrescriptionResponse(
    @SerializedName("data")
    val `data`: List<DataCP>,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean
)
