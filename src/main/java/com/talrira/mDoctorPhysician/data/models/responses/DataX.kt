package com.talrira.mDoctorPhysician.data.models.responses

import k.c.e.z.b

/**
 * Both fields are nullable; here id is an Int, unlike DataRP.id.
 */
data class DataX(
    @b("id")
    val id: Int?,
    @b("name")
    val name: String?
)
