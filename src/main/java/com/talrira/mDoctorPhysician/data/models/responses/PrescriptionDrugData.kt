package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * One prescribed drug; every field is nullable text.
 */
data class PrescriptionDrugData(
    @b("brand_name")
    val brandName: String?,
    @b("condition")
    val condition: String?,
    @b("doze")
    val doze: String?,
    @b("duration")
    val duration: String?,
    @b("form")
    val form: String?,
    @b("generic_name")
    val genericName: String?,
    @b("strength")
    val strength: String?
)
