/*
 * Gson model for one drug entry, with each JSON key bound by @SerializedName; every property is
 * nullable, so a key that is absent or null in the reply leaves that property null.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DrugPD(
    @SerializedName("brand_id")
    val brandId: Int?,
    @SerializedName("brand_name")
    val brandName: String?,
    @SerializedName("condition")
    val condition: String?,
    @SerializedName("doze")
    val doze: String?,
    @SerializedName("duration")
    val duration: String?,
    @SerializedName("form")
    val form: String?,
    @SerializedName("generic_id")
    val genericId: Int?,
    @SerializedName("generic_name")
    val genericName: String?,
    @SerializedName("strength")
    val strength: String?,
    @SerializedName("uuid")
    val uuid: String?
)
