/*
 * Wraps one page of Info items in pagination metadata: page numbers, item range, total and
 * navigation URLs, all decoded by Gson.
 */
package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName

/**
 * perPage is declared String while the other counts are Int, so callers must parse it before doing
 * arithmetic. nextPageUrl and prevPageUrl are nullable.
 */
data class DataCC(
    @SerializedName("current_page")
    val currentPage: Int?,
    @SerializedName("data")
    val data: List<Info>?,
    @SerializedName("first_page_url")
    val firstPageUrl: String?,
    @SerializedName("from")
    val from: Int?,
    @SerializedName("last_page")
    val lastPage: Int?,
    @SerializedName("last_page_url")
    val lastPageUrl: String?,
    @SerializedName("links")
    val links: List<Link>?,
    @SerializedName("next_page_url")
    val nextPageUrl: String?,
    @SerializedName("path")
    val path: String?,
    @SerializedName("per_page")
    val perPage: String?,
    @SerializedName("prev_page_url")
    val prevPageUrl: String?,
    @SerializedName("to")
    val to: Int?,
    @SerializedName("total")
    val total: Int?
)
