package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by BuyboxViewHolder.
 */
class ContactSellerClickEvent
