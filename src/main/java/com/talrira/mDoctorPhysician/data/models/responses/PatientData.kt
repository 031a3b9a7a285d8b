package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * A patient entry of the patient list; every field is nullable.
 */
data class PatientData(
    @b("age")
    val age: String?,
    @b("name")
    val name: String?,
    @b("phone")
    val phone: String?,
    @b("sex")
    val sex: Int?,
    @b("uuid")
    val uuid: String?
)
