package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Only data may be null; message and success are declared non-null.
 */
data class DiagnosisInfo(
    @b("data")
    val data: List<Info>?,
    @b("message")
    val message: String,
    @b("success")
    val success: Boolean
)
