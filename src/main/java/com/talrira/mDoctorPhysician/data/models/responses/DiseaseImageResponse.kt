package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Property names differ from their annotated names: msg holds "message", status holds "success".
 */
data class DiseaseImageResponse(
    @b("data")
    val data: List<DataDI>,
    @b("message")
    val msg: String,
    @b("success")
    val status: Boolean
)
