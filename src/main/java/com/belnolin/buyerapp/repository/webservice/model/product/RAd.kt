package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: RAd
 */
@Parcelize
data class RAd(
    var product: PMProduct? = null,
    var price: Double? = null,
    var caption: String? = null,
    var conditioning: String? = null,
    var isCrew: Boolean? = null,
    var reviews: GlobalRating? = null,
    var sellerNickname: String? = null,
    var sellerNicknameCrew: String? = null,
    var adId: String? = null,
    var trackingId: String? = null
) : Parcelable
