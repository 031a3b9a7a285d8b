/*
 * Gson model of one drug search result, joining brand, generic and company names and ids with
 * form, strength and the x_ prescription fields.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null; ids are Int while
 * xdataDrugUuid stays a String.
 */
data class SearchData(
    @SerializedName("brand_id")
    val brandId: Int?,
    @SerializedName("brand_name")
    val brandName: String?,
    @SerializedName("company_id")
    val companyId: Int?,
    @SerializedName("company_name")
    val companyName: String?,
    @SerializedName("form")
    val form: String?,
    @SerializedName("generic_id")
    val genericId: Int?,
    @SerializedName("generic_name")
    val genericName: String?,
    @SerializedName("strength")
    val strength: String?,
    @SerializedName("x_condition")
    val xCondition: String?,
    @SerializedName("x_doze")
    val xDoze: String?,
    @SerializedName("x_drug_id")
    val xDrugId: Int?,
    @SerializedName("x_duration")
    val xDuration: String?,
    @SerializedName("xdata_drug_uuid")
    val xdataDrugUuid: String?
)
