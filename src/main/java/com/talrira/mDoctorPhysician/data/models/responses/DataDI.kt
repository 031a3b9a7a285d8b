/*
 * Maps a JSON entry with a name, an id and an optional url.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Only url is nullable.
 */
data class DataDI(
    @SerializedName("disease_name")
    val diseaseName: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("url")
    val url: String?
)
