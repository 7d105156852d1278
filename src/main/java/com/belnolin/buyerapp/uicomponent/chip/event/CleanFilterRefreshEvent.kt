package com.belnolin.buyerapp.uicomponent.chip.event

/**
 * Tells the filter chip row to drop its selection.
 */
class CleanFilterRefreshEvent
