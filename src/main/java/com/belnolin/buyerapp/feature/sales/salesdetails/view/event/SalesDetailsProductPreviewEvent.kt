package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsProductViewHolder.
 * Handled in SalesDetailsConfirmationFragment.
 */
class SalesDetailsProductPreviewEvent(private val itemId: Long) {
    /** The item id. */
    fun getItemId() = itemId
}
