package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted by SellViewHolder; handled in ProductDetailsFragment (opens the selling flow).
 */
class ProductSellClickEvent(val productId: Long?)
