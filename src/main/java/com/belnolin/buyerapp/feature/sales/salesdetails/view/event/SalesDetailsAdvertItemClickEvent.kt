package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by SalesDetailsAdvertItemViewHolder.
 * Handled in SalesDetailsContactAdvertSelectionBottomSheetFragment, SalesDetailsPickupAdvertSelectionFragment.
 */
class SalesDetailsAdvertItemClickEvent(val position: Int)
