package com.belnolin.buyerapp.feature.filter.view.event

import com.belnolin.buyerapp.feature.filter.model.FilterItem

/**
 * Posted on the Rx bus by FilterItemViewHolder.
 * Handled in FiltersFragment.
 */
class FilterClickEvent(val value: FilterItem)
