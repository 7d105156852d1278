package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsConfirmationFragment.
 * Handled in SalesDetailsCarouselViewHolder.
 */
class SalesDetailsConfirmationProductRemoveEvent(val productId: Long, val saleId: Long)
