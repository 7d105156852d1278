package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: StrapiMedia
 */
@Parcelize
data class StrapiMedia(
    var url: String? = null,
    var width: Int? = null,
    var height: Int? = null,
    @SerializedName("ext")
    var extension: String? = null,
    var alternativeText: String? = null,
    /** Resized copies of the image by name (large, medium, small, thumbnail). */
    var formats: Map<String, StrapiMedia>? = null
) : Parcelable
