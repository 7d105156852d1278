package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CompositeImageTextList
 */
@Parcelize
data class CompositeImageTextList(
    var imageText: List<CompositeImageText>? = null,
    var marginTop: String? = null,
    var marginBottom: String? = null
) : Parcelable
