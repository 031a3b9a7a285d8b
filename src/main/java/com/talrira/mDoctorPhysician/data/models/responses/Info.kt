/*
 * Gson model for an id and name pair, both nullable.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class Info(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("name")
    val name: String?
)
