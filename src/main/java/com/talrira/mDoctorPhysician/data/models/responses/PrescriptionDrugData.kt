package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * One prescribed drug; every field is nullable text.
 */
data class PrescriptionDrugData(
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
    @SerializedName("generic_name")
    val genericName: String?,
    @SerializedName("strength")
    val strength: String?
)
