package com.belnolin.buyerapp.feature.filter.view.event

import com.belnolin.buyerapp.feature.filter.model.FilterValueItem

/**
 * Posted on the Rx bus by FilterValueItemViewHolder.
 * Handled in FilterValuesFragment, ShippingFilterFragment.
 */
class FilterValueClickEvent(val value: FilterValueItem)
