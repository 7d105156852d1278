package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsCarouselViewHolder.
 * Handled in SalesDetailsConfirmationFragment.
 */
class SalesDetailsConfirmationCompleteEvent(private val saleId: Long) {
    /** The sale id. */
    fun getSaleId() = saleId
}
