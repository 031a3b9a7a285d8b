package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Both fields are nullable; here id is an Int, unlike DataRP.id.
 */
data class DataX(
    @b("id")
    val id: Int?,
    @b("name")
    val name: String?
)
