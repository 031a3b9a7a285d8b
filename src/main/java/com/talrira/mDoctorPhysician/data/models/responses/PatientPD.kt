package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * The patient of a prescription's appointment; patientID holds the patient's "uuid".
 */
data class PatientPD(
    @SerializedName("age")
    val age: String?,
    @SerializedName("dob")
    val dob: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("uuid")
    val patientID: String?,
    @SerializedName("sex")
    val sex: Int?
)
