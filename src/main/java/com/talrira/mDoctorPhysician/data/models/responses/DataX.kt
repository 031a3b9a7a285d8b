/*
 * Gson maps an id and name pair, and either value may be null or absent.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DataX(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?
)
