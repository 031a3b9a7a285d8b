package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * A prescription as the patient sees it; status is text, as in the other userid calls.
 */
data class PrescriptionResponse(
    @SerializedName("data")
    val data: DataPR?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("status")
    val status: String?
)
