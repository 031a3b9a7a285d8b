/*
 * Gson-decoded envelope in which the JSON message and success keys land in properties named msg
 * and status.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DiseaseImageResponse(
    @SerializedName("data")
    val data: List<DataDI>,
    @SerializedName("message")
    val msg: String,
    @SerializedName("success")
    val status: Boolean
)
