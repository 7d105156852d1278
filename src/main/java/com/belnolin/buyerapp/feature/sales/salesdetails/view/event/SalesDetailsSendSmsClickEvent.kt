package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsSellerInfoViewHolder.
 * Handled in SalesDetailsOnGoingFragment.
 */
class SalesDetailsSendSmsClickEvent
