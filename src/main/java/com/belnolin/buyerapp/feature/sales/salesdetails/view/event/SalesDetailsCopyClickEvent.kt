package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsFooterViewHolder, SalesDetailsSellerInfoViewHolder.
 * Handled in SalesDetailsOnGoingFragment.
 */
class SalesDetailsCopyClickEvent(eventName: String, copyString: String) {
    val label: String = eventName
    val textToCopy: String = copyString
}
