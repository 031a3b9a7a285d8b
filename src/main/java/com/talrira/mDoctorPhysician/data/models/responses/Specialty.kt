/*
 * Gson model of a medical specialty with its name, mask and Bangla variants.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * id and order are strings, so sorting by specialtyOrder compares text: "10" comes before "2".
 */
data class Specialty(
    @SerializedName("id")
    val specialtyID: String?,

    @SerializedName("order")
    val specialtyOrder: String?,

    @SerializedName("name")
    val specialtyName: String?,

    @SerializedName("mask")
    val mask: String?,

    @SerializedName("bangla")
    val bangla: String?,

    @SerializedName("bangla_mask")
    val bangla_mask: String?
)
