/*
 * Holds an appointment summary that Gson decodes from JSON, carrying patient details such as name,
 * sex, birth date and age. Every value is a nullable String, weight included.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Age arrives twice, as patients_age and as patients_age_str, and each is kept in its own field.
 */
data class AppointmentData(
    @SerializedName("address")
    val address: String?,
    @SerializedName("app_date")
    val appDate: String?,
    @SerializedName("appointed_to")
    val appointedTo: String?,
    @SerializedName("next_visit")
    val nextVisit: String?,
    @SerializedName("patients_age")
    val patientsAge: String?,
    @SerializedName("patients_age_str")
    val patientsAgeStr: String?,
    @SerializedName("patients_dob")
    val patientsDob: String?,
    @SerializedName("patients_id")
    val patientsId: String?,
    @SerializedName("patients_name")
    val patientsName: String?,
    @SerializedName("patients_sex")
    val patientsSex: String?,
    @SerializedName("weight")
    val weight: String?
)
