package com.belnolin.buyerapp.feature.filter.view.event

/**
 * Posted on the Rx bus by CategoryItemViewHolder.
 * Handled in FiltersFragment.
 */
class CategoryClickEvent(val position: Int)
