package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * The texts of a prescription; every field is nullable.
 */
data class PrescriptionData(
    @SerializedName("cc_text")
    val ccText: String?,
    @SerializedName("diagnosis_text")
    val diagnosisText: String?,
    @SerializedName("investigation_text")
    val investigationText: String?,
    @SerializedName("note")
    val note: String?,
    @SerializedName("onexam_text")
    val onexamText: String?
)
