package com.belnolin.buyerapp.feature.category.view.event

/**
 * Posted on the Rx bus by FluxRetryViewHolder.
 * Handled in CategoryHomeFragment.
 */
class FluxRetryClickEvent(val position: Int)
