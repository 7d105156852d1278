package com.belnolin.buyerapp.feature.purchase.view.event

/**
 * Posted on the Rx bus by PurchaseItemViewHolder.
 * Handled in PurchaseFragment.
 */
class PurchaseItemClickEvent(val advertId: Long)
