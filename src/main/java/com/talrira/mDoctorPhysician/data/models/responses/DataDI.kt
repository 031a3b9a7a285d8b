package com.talrira.mDoctorPhysician.data.models.responses

import k.c.e.z.b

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
