package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * The patient of an appointment's details. sex is 1 for male and 2 for female.
 */
data class PatientAD(
    @b("address")
    val address: String?,
    @b("dob")
    val dob: String?,
    @b("email")
    val email: String?,
    @b("maritual_status")
    val maritualStatus: Int?,
    @b("name")
    val name: String?,
    @b("phone")
    val phone: String?,
    @b("sex")
    val sex: Int?,
    @b("uuid")
    val uuid: String?
)
