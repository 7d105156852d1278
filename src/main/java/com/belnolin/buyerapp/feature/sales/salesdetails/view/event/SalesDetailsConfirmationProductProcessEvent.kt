package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsProductViewHolder.
 * Handled in SalesDetailsConfirmationFragment.
 */
class SalesDetailsConfirmationProductProcessEvent(private val itemId: Long, private val accepted: Boolean) {
    /** The item id. */
    fun getItemId() = itemId

    /** True to accept the item, false to decline it. */
    fun isAccepted() = accepted
}
