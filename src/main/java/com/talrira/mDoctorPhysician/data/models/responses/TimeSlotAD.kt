/*
 * Gson response model for a slot entry; every field is nullable, so absent JSON keys become null.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class TimeSlotAD(
    @SerializedName("id") val id: Int?,
    @SerializedName("slot") val slot: String?,
    @SerializedName("time") val time: String?
)
