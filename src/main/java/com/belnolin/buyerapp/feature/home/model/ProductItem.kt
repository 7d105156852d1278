/*
 * One product of a sales campaign block: its ids, title, image, sale price, optional crossed
 * price, discount, pre-campaign price and campaign type, its best new and used prices, and its
 * xtatc.
 */
package com.belnolin.buyerapp.feature.home.model

import com.belnolin.buyerapp.repository.webservice.model.advert.SaleCampaignType

data class ProductItem(
    val productId: Long,
    val advertId: Long,
    val title: String,
    val imageUrl: String,
    val advertType: String,
    val salePrice: Double,
    val saleCrossedPrice: Double?,
    val salePercentDiscount: Int?,
    val priceBeforeCampaign: Double?,
    val saleCampaignType: SaleCampaignType?,
    val bestNewPrice: Double,
    val bestUsedPrice: Double,
    val xtatc: String?
)
