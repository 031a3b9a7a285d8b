/*
 * Holds one record decoded by Gson from a JSON object whose snake_case keys are bound to
 * properties by @SerializedName, including nested TimeSlot and Patient objects.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is absent from the JSON yields null rather than a
 * parse error. Changing an annotation string breaks the mapping, while renaming the Kotlin
 * property does not.
 */
data class DataApp(
    @SerializedName("app_date")
    val appDate: String?,
    @SerializedName("appointed_by_name")
    val appointedByName: String?,
    @SerializedName("appointed_to_name")
    val appointedToName: String?,
    @SerializedName("complaints")
    val complaints: String?,
    @SerializedName("fee")
    val fee: Int?,
    @SerializedName("medicine_taken")
    val medicineTaken: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("slot_id")
    val slotId: Int?,
    @SerializedName("specialty")
    val specialty: String?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("time_slot")
    val timeSlot: TimeSlot?,
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("weight")
    val weight: Int?,
    @SerializedName("patient")
    val patient: Patient?
)
