package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by ProductAspectViewHolder.
 */
class AspectSelectorClickEvent(val qualityOrdinal: Int?)
