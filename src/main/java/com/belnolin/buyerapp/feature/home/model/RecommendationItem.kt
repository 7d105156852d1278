/*
 * One recommended product: ids, title, image, best used and new prices, promo and sale prices, and
 * an optional xtatc and rtg; RecommendationAdapter hides a best price of 0.
 */
package com.belnolin.buyerapp.feature.home.model

data class RecommendationItem(
    val productId: Long,
    val advertId: Long,
    val title: String,
    val imageUrl: String,
    val bestUsedPrice: Double,
    val bestNewPrice: Double,
    val priceAfterPromo: Double,
    val salesPrice: Double,
    val xtatc: String?,
    val rtg: String?
)
