package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BasicMarkdownPreview
 */
@Parcelize
data class BasicMarkdownPreview(
    var markdown: String? = null,
    var marginTop: String? = null,
    var marginBottom: String? = null
) : Parcelable
