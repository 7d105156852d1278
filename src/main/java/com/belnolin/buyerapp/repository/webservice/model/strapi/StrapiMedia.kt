package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: StrapiMedia
 */
@Parcelize
data class StrapiMedia(
    var url: String? = null,
    var width: Int? = null,
    var height: Int? = null
) : Parcelable
