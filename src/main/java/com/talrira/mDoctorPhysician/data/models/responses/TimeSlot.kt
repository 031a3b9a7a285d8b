/*
 * Gson model of one time slot, holding an id plus slot and time text, each nullable.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class TimeSlot(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("slot")
    val slot: String?,
    @SerializedName("time")
    val time: String?
)
