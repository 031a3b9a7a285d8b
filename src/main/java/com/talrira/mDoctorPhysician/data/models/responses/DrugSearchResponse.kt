/*
 * Gson envelope for a drug search reply; only the SearchData list is nullable, so callers must
 * handle its absence.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DrugSearchResponse(
    @SerializedName("data")
    val `data`: List<SearchData>?,
    @SerializedName("message")
    val message: String,
    @SerializedName("success")
    val success: Boolean
)
