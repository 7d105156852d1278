package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SearchSellerHeader
 */
@Parcelize
data class SearchSellerHeader(
    var seller: com.belnolin.buyerapp.repository.webservice.model.seller.PMSeller? = null,
    var images: List<String>? = null
) : Parcelable
