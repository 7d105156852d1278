package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CompositeTitle
 */
@Parcelize
data class CompositeTitle(
    var text: BasicMarkdownPreview? = null,
    var alignment: CompositeAlignmentEnum? = null,
    var marginTop: String? = null,
    var marginBottom: String? = null
) : Parcelable
