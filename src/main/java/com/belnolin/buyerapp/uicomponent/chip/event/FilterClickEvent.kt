package com.belnolin.buyerapp.uicomponent.chip.event

/**
 * A filter chip was tapped: filterKey of its FilterData (null for "all").
 */
class FilterClickEvent(val filterKey: Int?)
