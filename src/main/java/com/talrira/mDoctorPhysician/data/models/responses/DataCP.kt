/*
 * Groups free-text sections, a DrugCP list and an email_sent flag into one Gson-decoded record,
 * keyed by uuid.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * The JSON key onexam_text is read into onExam, so the property name and the key differ. All
 * fields are nullable.
 */
data class DataCP(
    @SerializedName("cc_text")
    val ccText: String?,
    @SerializedName("diagnosis_text")
    val diagnosisText: String?,
    @SerializedName("drug")
    val drug: List<DrugCP>?,
    @SerializedName("email_sent")
    val emailSent: Int?,
    @SerializedName("investigation_report_text")
    val investigationReportText: String?,
    @SerializedName("investigation_text")
    val investigationText: String?,
    @SerializedName("note")
    val note: String?,
    @SerializedName("onexam_text")
    val onExam: String?,
    @SerializedName("physical_findings")
    val physicalFindings: String?,
    @SerializedName("uuid")
    val uuid: String?
)
