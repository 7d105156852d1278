package com.belnolin.buyerapp.repository.webservice.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Product
 */
@Parcelize
data class Product(
    var productId: Long? = null,
    var advertId: Long? = null,
    var aid: Long? = null,
    var title: String? = null,
    var imgUrl: String? = null,
    var advertType: String? = null,
    var salePrice: Double? = null,
    var saleCrossedPrice: Double? = null,
    var salePercentDiscount: Int? = null,
    var saleCampaign: com.belnolin.buyerapp.repository.webservice.model.advert.SaleCampaign? = null,
    var bestNewPrice: Double? = null,
    var bestUsedPrice: Double? = null,
    var priceAfterPromo: Double? = null,
    var priceAfterSales: Double? = null,
    var rtg: String? = null
) : Parcelable
