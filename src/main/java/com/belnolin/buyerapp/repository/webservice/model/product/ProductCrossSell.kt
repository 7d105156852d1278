package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ProductCrossSell
 */
@Parcelize
data class ProductCrossSell(
    var productId: Long? = null,
    var advertId: Long? = null,
    var advertType: String? = null,
    var title: String? = null,
    var imageUrl: String? = null,
    var rtg: String? = null,
    var salePrice: Double? = null,
    var saleCrossedPrice: Double? = null,
    var salePercentDiscount: Int? = null,
    var shippingCost: Double? = null
) : Parcelable
