package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * onExam pairs with the key "onexam_text", unlike its Text-named siblings; emailSent is an Int,
 * not a Boolean.
 */
data class DataCP(
    @b("cc_text")
    val ccText: String?,
    @b("diagnosis_text")
    val diagnosisText: String?,
    @b("drug")
    val drug: List<DrugCP>?,
    @b("email_sent")
    val emailSent: Int?,
    @b("investigation_report_text")
    val investigationReportText: String?,
    @b("investigation_text")
    val investigationText: String?,
    @b("note")
    val note: String?,
    @b("onexam_text")
    val onExam: String?,
    @b("physical_findings")
    val physicalFindings: String?,
    @b("uuid")
    val uuid: String?
)
