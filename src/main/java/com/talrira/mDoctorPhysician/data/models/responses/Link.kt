/*
 * Gson model for a link entry; only label and url are nullable.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("active")
    val active: Boolean,
    @SerializedName("label")
    val label: String?,
    @SerializedName("url")
    val url: String?
)
