package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Every field is nullable, so readers must handle null for any of them, including the nested
 * timeSlot and patient.
 */
data class DataApp(
    @b("app_date")
    val appDate: String?,
    @b("appointed_by_name")
    val appointedByName: String?,
    @b("appointed_to_name")
    val appointedToName: String?,
    @b("complaints")
    val complaints: String?,
    @b("fee")
    val fee: Int?,
    @b("medicine_taken")
    val medicineTaken: String?,
    @b("name")
    val name: String?,
    @b("phone")
    val phone: String?,
    @b("slot_id")
    val slotId: Int?,
    @b("specialty")
    val specialty: String?,
    @b("status")
    val status: Int?,
    @b("time_slot")
    val timeSlot: TimeSlot?,
    @b("uuid")
    val uuid: String?,
    @b("weight")
    val weight: Int?,
    @b("patient")
    val patient: Patient?
)
