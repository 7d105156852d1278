package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by InventoryFragment, OnGoingSalesFragment, SalesDetailsConfirmationFragment.
 * Handled in SellingHomeFragment.
 */
class UpdateAdvertCountsEvent
