/*
 * Gson maps bmdc, details, name and specialty into nullable Strings, so callers must handle any
 * absent key.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

data class DoctorInfo(
    @SerializedName("bmdc")
    val bmdc: String?,
    @SerializedName("details")
    val details: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("specialty")
    val specialty: String?
)
