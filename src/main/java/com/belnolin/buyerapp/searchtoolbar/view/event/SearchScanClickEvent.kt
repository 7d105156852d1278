package com.belnolin.buyerapp.searchtoolbar.view.event

/**
 * Posted on the Rx bus by SearchScanViewHolder.
 * Handled in FloatingToolbarFragment.
 */
class SearchScanClickEvent
