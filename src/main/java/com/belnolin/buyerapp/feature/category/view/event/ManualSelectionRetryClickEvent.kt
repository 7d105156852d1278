package com.belnolin.buyerapp.feature.category.view.event

/**
 * Posted on the Rx bus by ManualSelectionRetryViewHolder.
 * Handled in CategoryHomeFragment.
 */
class ManualSelectionRetryClickEvent(val position: Int)
