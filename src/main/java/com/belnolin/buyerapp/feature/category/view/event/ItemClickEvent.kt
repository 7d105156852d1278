package com.belnolin.buyerapp.feature.category.view.event

/**
 * Posted on the Rx bus by ItemViewHolder.
 * Handled in CategoryHomeFragment, ItemsFragment.
 */
class ItemClickEvent(val url: String?)
