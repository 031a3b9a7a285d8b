/*
 * Gson response model with the same id, slot and time shape; absent JSON keys become null.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class TimeSlotPD(
    @SerializedName("id") val id: Int?,
    @SerializedName("slot") val slot: String?,
    @SerializedName("time") val time: String?
)
