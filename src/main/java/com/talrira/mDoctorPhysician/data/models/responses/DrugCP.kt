package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Only brandId and genericId are Int; every other field, uuid included, is a nullable String.
 */
data class DrugCP(
    @b("brand_id")
    val brandId: Int?,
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
    @b("generic_id")
    val genericId: Int?,
    @b("generic_name")
    val genericName: String?,
    @b("strength")
    val strength: String?,
    @b("uuid")
    val uuid: String?
)
