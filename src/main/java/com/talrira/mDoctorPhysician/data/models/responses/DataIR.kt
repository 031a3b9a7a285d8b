package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * All three fields are non-null Strings, including id, which is not numeric here.
 */
data class DataIR(
    @b("id")
    val id: String,
    @b("inv_name")
    val invName: String,
    @b("url")
    val url: String
)
