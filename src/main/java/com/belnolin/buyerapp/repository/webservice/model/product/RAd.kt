package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: RAd
 */
@Parcelize
data class RAd(
    var product: RAdProduct? = null,
    var price: RAdPrice? = null,
    var caption: String? = null,
    var conditioning: RAdConditioning? = null,
    var isCrew: Boolean? = null,
    var reviews: RAdReviews? = null,
    var sellerNickname: String? = null,
    var sellerNicknameCrew: String? = null,
    var adId: String? = null,
    var trackingId: String? = null
) : Parcelable

/** The advertised product of a sponsored ad. */
@Parcelize
data class RAdProduct(var productId: Long? = null, var title: String? = null, var imageUrl: String? = null) : Parcelable

/** The price of a sponsored ad. */
@Parcelize
data class RAdPrice(var sale: Double? = null) : Parcelable

/** The condition of a sponsored ad (NEW, USED, REFURBISHED...). */
@Parcelize
data class RAdConditioning(var type: String? = null) : Parcelable

/** The reviews of a sponsored ad's product: average note and count. */
@Parcelize
data class RAdReviews(var averageNote: Double? = null, var number: Int? = null) : Parcelable
