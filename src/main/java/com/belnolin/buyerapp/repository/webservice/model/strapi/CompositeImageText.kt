package com.belnolin.buyerapp.repository.webservice.model.strapi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CompositeImageText
 */
@Parcelize
data class CompositeImageText(
    var image: BasicImage? = null,
    var text: BasicMarkdownPreview? = null,
    var typeList: CompositeImageTextTypeListEnum? = null,
    var marginTop: String? = null,
    var marginBottom: String? = null
) : Parcelable
