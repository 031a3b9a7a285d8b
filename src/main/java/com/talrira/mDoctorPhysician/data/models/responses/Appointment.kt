/*
 * Holds one appointment that Gson decodes from JSON, with each field bound to the key in its
 * @SerializedName. All fields are nullable, so an absent key gives null.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * The JSON key patient fills the field user, and time_slot and patient are decoded as nested
 * objects.
 */
data class Appointment(
    @SerializedName("appointed_by")
    val appointedBy: Int?,
    @SerializedName("appointed_to")
    val appointedTo: Int?,
    @SerializedName("complaint")
    val complaint: String?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("fee")
    val fee: Int?,
    @SerializedName("height")
    val height: String?,
    @SerializedName("medicine")
    val medicine: String?,
    @SerializedName("next_visit")
    val nextVisit: String?,
    @SerializedName("patient_id")
    val patientId: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("time_slot")
    val timeSlot: TimeSlotPD?,
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("weight")
    val weight: Int?,
    @SerializedName("patient")
    val user: PatientPD?
)
