package com.belnolin.buyerapp.uicomponent.chip.event

/**
 * Tells the filter chip row which chip is now selected (null for "all").
 */
class FilterRefreshEvent(val filterKey: Int?)
