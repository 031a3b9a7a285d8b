package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Every field is nullable, so callers must handle null for each one; emailSent is an Int? rather
 * than a Boolean.
 */
data class DataPD(
    @b("appointment")
    val appointment: Appointment?,
    @b("cc_text")
    val ccText: String?,
    @b("diagnosis_text")
    val diagnosisText: String?,
    @b("drug")
    val drug: List<DrugPD>?,
    @b("email_sent")
    val emailSent: Int?,
    @b("investigation_report_text")
    val investigationReportText: String?,
    @b("investigation_text")
    val investigationText: String?,
    @b("note")
    val note: String?,
    @b("onexam_text")
    val onexamText: String?,
    @b("physical_findings")
    val physicalFindings: String?,
    @b("uuid")
    val uuid: String?
)
