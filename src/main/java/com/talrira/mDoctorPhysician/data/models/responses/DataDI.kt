package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * diseaseName and id are declared non-null; only url may be null.
 */
data class DataDI(
    @b("disease_name")
    val diseaseName: String,
    @b("id")
    val id: String,
    @b("url")
    val url: String?
)
