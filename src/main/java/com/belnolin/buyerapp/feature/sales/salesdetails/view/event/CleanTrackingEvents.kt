package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsOnGoingFragment.
 * Handled in SalesDetailsOrderTrackingViewHolder.
 */
class CleanTrackingEvents
