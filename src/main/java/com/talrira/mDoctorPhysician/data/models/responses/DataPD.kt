/*
 * Gson builds this from JSON, and every property is nullable, so an absent or null key leaves that
 * property null instead of failing.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DataPD(
    @SerializedName("appointment")
    val appointment: Appointment?,
    @SerializedName("cc_text")
    val ccText: String?,
    @SerializedName("diagnosis_text")
    val diagnosisText: String?,
    @SerializedName("drug")
    val drug: List<DrugPD>?,
    @SerializedName("email_sent")
    val emailSent: Int?,
    @SerializedName("investigation_report_text")
    val investigationReportText: String?,
    @SerializedName("investigation_text")
    val investigationText: String?,
    @SerializedName("note")
    val note: String?,
    @SerializedName("onexam_text")
    val onexamText: String?,
    @SerializedName("physical_findings")
    val physicalFindings: String?,
    @SerializedName("uuid")
    val uuid: String?
)
