package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * The patient of a prescription's appointment; patientID holds the patient's "uuid".
 */
data class PatientPD(
    @b("age")
    val age: String?,
    @b("dob")
    val dob: String?,
    @b("name")
    val name: String?,
    @b("uuid")
    val patientID: String?,
    @b("sex")
    val sex: Int?
)
