/*
 * Gson decodes one JSON record into this class, matching keys such as profile_picture and push_id
 * to camelCase properties.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * All twelve fields are declared as non-null Strings, but Gson fills them by reflection, so this
 * type does not reject absent keys at parse time.
 */
data class DataRP(
    @SerializedName("details")
    val details: String,
    @SerializedName("dob")
    val dob: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("profile_picture")
    val profilePicture: String,
    @SerializedName("push_id")
    val pushId: String,
    @SerializedName("specialty")
    val specialty: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("type")
    val type: String
)
