package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FluxProduct
 */
@Parcelize
data class FluxProduct(
    var id: Long? = null,
    var headline: String? = null,
    var adverts: List<FluxAdvert>? = null,
    var imageUrl: String? = null,
    var originalPrice: Double? = null,
    var reviewCount: Int? = null,
    val reviewNote: Double? = null
) : Parcelable

/** An offer of a flow product: its price, discount, quality and type (NEW or USED). */
@Parcelize
data class FluxAdvert(
    var advertId: Long? = null,
    var price: Double? = null,
    var discount: Double? = null,
    var quality: String? = null,
    var advertType: FluxAdvertType? = null
) : Parcelable
