/*
 * Holds a product id and advert id for opening details; the private position still counts in
 * equality, and trackingHash and pid default to null.
 */
package com.belnolin.buyerapp.feature.home.view.event

data class ProductDetailsEvent(
    private val position: Int,
    val productId: Long,
    val advertId: Long,
    val xtatc: String?,
    val fromRecommendation: Boolean,
    val trackingHash: String? = null,
    val pid: List<Long>? = null
)
