package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * The patient of an appointment's details. sex is 1 for male and 2 for female.
 */
data class PatientAD(
    @SerializedName("address")
    val address: String?,
    @SerializedName("dob")
    val dob: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("maritual_status")
    val maritualStatus: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("sex")
    val sex: Int?,
    @SerializedName("uuid")
    val uuid: String?
)
