/*
 * Wraps a list of SearchData entries with an integer count in dataLength, a message and a success
 * flag.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class BrandCreateResponse(
    @SerializedName("data")
    val data: List<SearchData>,
    @SerializedName("dataLength")
    val dataLength: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("success")
    val success: Boolean
)
