package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsFooterViewHolder, SalesDetailsSellerInfoViewHolder.
 * Handled in SalesDetailsOnGoingFragment.
 */
data class SalesDetailsCopyClickEvent(val eventName: String, val copyString: String)
