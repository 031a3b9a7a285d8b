/*
 * Gson-decoded record for one drug entry, pairing a brand and generic identity with condition,
 * doze, duration, form and strength text.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Only brandId and genericId are numeric, and every field is nullable, so any key may be missing
 * without breaking Kotlin's null rules.
 */
data class DrugCP(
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
