package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SearchSellerHeader
 */
@Parcelize
data class SearchSellerHeader(
    var seller: com.belnolin.buyerapp.repository.webservice.model.seller.PMSeller? = null,
    var images: SearchSellerImages? = null
) : Parcelable

/** The banner and icon pictures of a seller's shop header. */
@Parcelize
data class SearchSellerImages(
    var bannerSmallUrl: String? = null,
    var bannerLargeUrl: String? = null,
    var iconUrl: String? = null
) : Parcelable
