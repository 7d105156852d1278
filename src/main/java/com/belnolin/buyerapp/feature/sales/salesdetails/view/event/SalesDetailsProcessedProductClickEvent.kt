package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsProcessedProductViewHolder.
 * Handled in SalesDetailsOnGoingFragment.
 */
data class SalesDetailsProcessedProductClickEvent(val productId: String?, val position: Int)
