package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by MetaProductViewHolder.
 */
class MetaSelectorClickEvent(val isPrimary: Boolean)
