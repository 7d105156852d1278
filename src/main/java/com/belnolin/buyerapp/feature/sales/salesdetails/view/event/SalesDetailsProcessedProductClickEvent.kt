package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsProcessedProductViewHolder.
 * Handled in SalesDetailsOnGoingFragment.
 */
class SalesDetailsProcessedProductClickEvent(productId: Long?, val position: Int) {
    val itemId: Long? = productId
}
