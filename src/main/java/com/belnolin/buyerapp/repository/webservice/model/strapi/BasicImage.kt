package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BasicImage
 */
@Parcelize
data class BasicImage(
    var media: StrapiMedia? = null,
    var alignment: CompositeAlignmentEnum? = null,
    var marginTop: String? = null,
    var marginBottom: String? = null
) : Parcelable
