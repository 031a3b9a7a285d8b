/*
 * Gson fills each property from the JSON key named in its SerializedName annotation.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DataIR(
    @SerializedName("id")
    val id: String,
    @SerializedName("inv_name")
    val invName: String,
    @SerializedName("url")
    val url: String
)
