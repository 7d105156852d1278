/*
 * A titled list of recommended products, with the sid and pid list that RecommendationAdapter
 * sends with each product tap.
 */
package com.belnolin.buyerapp.feature.home.model

data class RecommendationBlock(
    val blockTitle: String,
    val itemList: List<RecommendationItem>,
    val sid: String?,
    val pid: List<Long>?
)
