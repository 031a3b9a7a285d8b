/*
 * Gson maps one JSON object into this class by its snake_case keys, reading patient and time_slot
 * as nested PatientAD and TimeSlotAD objects and the rest as plain values.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, and their types differ: appointed_by is an Int but patient_id a String,
 * and height a String but weight an Int, so each type must fit the JSON sent.
 */
data class DataAD(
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
    @SerializedName("patient")
    val patient: PatientAD?,
    @SerializedName("patient_id")
    val patientId: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("time_slot")
    val timeSlot: TimeSlotAD?,
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("weight")
    val weight: Int?
)
