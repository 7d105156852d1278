package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by BuyboxViewHolder.
 */
class CrossedPriceClickEvent(val crossedPriceText: String?, val monthlyPayment: String)
