package com.belnolin.buyerapp.feature.filter.view.event

/**
 * Posted on the Rx bus by LocationItemViewHolder.
 * Handled in FiltersFragment.
 */
class LocationFilterClickEvent
