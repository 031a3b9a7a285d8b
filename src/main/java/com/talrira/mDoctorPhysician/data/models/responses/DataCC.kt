package com.talrira.mDoctorPhysician.data.models.responses

import com.google.gson.annotations.SerializedName as b

/**
 * perPage is typed String while the other page counts are Int; data and links may be null, not
 * only empty.
 */
data class DataCC(
    @b("current_page")
    val currentPage: Int?,
    @b("data")
    val data: List<Info>?,
    @b("first_page_url")
    val firstPageUrl: String?,
    @b("from")
    val from: Int?,
    @b("last_page")
    val lastPage: Int?,
    @b("last_page_url")
    val lastPageUrl: String?,
    @b("links")
    val links: List<Link>?,
    @b("next_page_url")
    val nextPageUrl: String?,
    @b("path")
    val path: String?,
    @b("per_page")
    val perPage: String?,
    @b("prev_page_url")
    val prevPageUrl: String?,
    @b("to")
    val to: Int?,
    @b("total")
    val total: Int?
)
