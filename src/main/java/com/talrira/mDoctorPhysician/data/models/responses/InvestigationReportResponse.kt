/*
 * Gson envelope for investigation reports; JSON "message" and "success" are read into msg and
 * status.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class InvestigationReportResponse(
    @SerializedName("data")
    val `data`: List<DataIR>,
    @SerializedName("message")
    val msg: String,
    @SerializedName("success")
    val status: Boolean
)
