/*
 * Image URLs to show, the index to open first, and whether the tap came from the buybox.
 */
package com.belnolin.buyerapp.common.event

data class ProductImageClickEvent(
    val imagesUrls: List<String>,
    val indexToShow: Int,
    val fromBuybox: Boolean = false
)
