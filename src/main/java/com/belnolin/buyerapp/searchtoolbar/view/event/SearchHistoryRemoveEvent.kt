package com.belnolin.buyerapp.searchtoolbar.view.event

/**
 * Posted on the Rx bus by SearchHistoryViewHolder.
 * Handled in FloatingToolbarFragment.
 */
class SearchHistoryRemoveEvent(val value: String)
