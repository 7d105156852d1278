package com.belnolin.buyerapp.feature.home.view.event

/**
 * Posted on the Rx bus by RAdsItemViewHolder.
 */
class SellerSearchEvent(val sellerLogin: String?, val xtatc: String?)
