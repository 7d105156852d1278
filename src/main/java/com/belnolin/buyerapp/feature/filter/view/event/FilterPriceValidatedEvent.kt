package com.belnolin.buyerapp.feature.filter.view.event

/**
 * Posted on the Rx bus by PriceItemViewHolder.
 * Handled in FiltersFragment.
 */
class FilterPriceValidatedEvent(val min: String, val max: String)
