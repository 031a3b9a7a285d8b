package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * All four fields are nullable, so readers must handle each one missing.
 */
data class DoctorInfo(
    @b("bmdc")
    val bmdc: String?,
    @b("details")
    val details: String?,
    @b("name")
    val name: String?,
    @b("specialty")
    val specialty: String?
)
