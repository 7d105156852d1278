package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsOrderTrackingViewHolder.
 * Handled in SalesDetailsOnGoingFragment.
 */
class SalesDetailsOrderTrackingClickEvent
