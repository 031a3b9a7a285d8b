/*
 * Gson fills this class from one JSON object, matching each @SerializedName key, such as
 * profile_picture or push_id, to its camel-case property; specialty is read as a nested Specialty
 * object.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with no default, so a key that is missing or sent as null leaves that
 * property null, and callers must check it before use.
 */
data class Data(
    @SerializedName("details")
    val details: String?,
    @SerializedName("dob")
    val dob: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("identifier")
    val identifier: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("profile_picture")
    val profilePicture: String?,
    @SerializedName("push_id")
    val pushId: String?,
    @SerializedName("specialty")
    val specialty: Specialty?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("bmdc")
    val bmdc: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("fee")
    val fee: Int?
)
