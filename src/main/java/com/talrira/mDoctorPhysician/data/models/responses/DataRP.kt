package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * Every field is a non-null String, including id and dob, so numeric or date handling must parse
 * them.
 */
data class DataRP(
    @b("details")
    val details: String,
    @b("dob")
    val dob: String,
    @b("email")
    val email: String,
    @b("id")
    val id: String,
    @b("identifier")
    val identifier: String,
    @b("name")
    val name: String,
    @b("phone")
    val phone: String,
    @b("profile_picture")
    val profilePicture: String,
    @b("push_id")
    val pushId: String,
    @b("specialty")
    val specialty: String,
    @b("status")
    val status: String,
    @b("type")
    val type: String
)
