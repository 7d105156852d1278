package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Headline
 */
@Parcelize
data class Headline(
    var adSource: String? = null,
    var advertInfos: String? = null,
    var title: String? = null,
    var imageUrl: String? = null,
    var sellerName: String? = null,
    var slogan: String? = null,
    var ads: List<RAd>? = null
) : Parcelable
