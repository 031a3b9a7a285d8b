package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * A patient entry of the patient list; every field is nullable.
 */
data class PatientData(
    @SerializedName("age")
    val age: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("sex")
    val sex: Int?,
    @SerializedName("uuid")
    val uuid: String?
)
