package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.event

/**
 * Posted on the Rx bus by SalesDetailsProductViewHolder.
 * Handled in SalesDetailsConfirmationFragment.
 */
class ZeroSellerFeesClickEvent
