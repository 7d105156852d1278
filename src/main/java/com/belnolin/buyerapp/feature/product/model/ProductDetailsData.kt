package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What opens a product page: the product, the advert to put forward, and where the user comes
 * from. fromOfferlistData is the condition the offer list is filtered on ("ALL", "NEW"...),
 * quality an ordinal of PMAdvertQualityEnum.
 */
@Parcelize
data class ProductDetailsData(
    val productId: Long? = null,
    val baseProductId: Long? = null,
    val advertId: Long? = null,
    val fromOfferlistData: String? = null,
    val fromCartAddBasket: Boolean = false,
    val memoFromSearch: Boolean = false,
    val quality: Int? = null,
    val sellerLogin: String? = null,
    val searchQuery: String? = null
) : Parcelable
