package com.belnolin.buyerapp.searchtoolbar.view.event

/**
 * Handled in FloatingToolbarFragment.
 */
class SearchSellerRemoveEvent
