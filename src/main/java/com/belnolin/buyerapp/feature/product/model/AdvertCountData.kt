package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum

/**
 * The advert counts of a product by state, shown above its adverts. advertType is the state
 * listed; sellerLogin is set when the list is limited to one seller.
 */
class AdvertCountData(
    val advertType: String,
    new: Int,
    used: Int,
    refurbished: Int,
    val page: Int?,
    val searchToken: String?,
    val advertQuality: PMAdvertQualityEnum? = null,
    val sellerLogin: String? = null
) {
    val newAdvertCount: Int = new
    val usedAdvertCount: Int = used
    val refurbishedAdvertCount: Int = refurbished
    val allAdvertCount: Int = new + used + refurbished
}
