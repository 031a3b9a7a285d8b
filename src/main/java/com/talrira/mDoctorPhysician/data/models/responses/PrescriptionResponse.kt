package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * A prescription as the patient sees it; status is text, as in the other userid calls.
 */
data class PrescriptionResponse(
    @b("data")
    val data: DataPR?,
    @b("msg")
    val msg: String?,
    @b("status")
    val status: String?
)
