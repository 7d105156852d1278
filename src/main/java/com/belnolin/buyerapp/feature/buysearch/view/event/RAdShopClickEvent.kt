package com.belnolin.buyerapp.feature.buysearch.view.event

/**
 * Posted on the Rx bus by RAdHeadlineSellerViewHolder.
 */
class RAdShopClickEvent(val sellerName: String)
