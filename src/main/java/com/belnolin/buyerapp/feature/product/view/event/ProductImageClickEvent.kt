package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by BuyboxViewHolder, ProductDetailsGalleryAdapter.
 */
data class ProductImageClickEvent(val imagesUrls: List<String>, val indexToShow: Int, val fromBuybox: Boolean = false)
