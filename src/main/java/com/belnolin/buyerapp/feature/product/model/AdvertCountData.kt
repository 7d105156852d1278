package com.belnolin.buyerapp.feature.product.model

/**
 * The advert counts of a product by state, shown above its adverts. advertType is the state
 * listed; advertQuality the chosen grade (a PMAdvertQualityEnum ordinal); sellerLogin is set when
 * the list is limited to one seller.
 */
class AdvertCountData(
    val advertType: String,
    new: Int,
    used: Int,
    refurbished: Int,
    val page: Int?,
    val searchToken: String?,
    val advertQuality: Int? = null,
    val sellerLogin: String? = null
) {
    val newAdvertCount: Int = new
    val usedAdvertCount: Int = used
    val refurbishedAdvertCount: Int = refurbished
    val allAdvertCount: Int = new + used + refurbished
}
