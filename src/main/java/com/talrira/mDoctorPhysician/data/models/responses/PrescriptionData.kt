package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * The texts of a prescription; every field is nullable.
 */
data class PrescriptionData(
    @b("cc_text")
    val ccText: String?,
    @b("diagnosis_text")
    val diagnosisText: String?,
    @b("investigation_text")
    val investigationText: String?,
    @b("note")
    val note: String?,
    @b("onexam_text")
    val onexamText: String?
)
