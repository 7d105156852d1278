package com.belnolin.buyerapp.feature.selling.view.event

/**
 * Posted on the Rx bus by OnGoingSalesFragment, SalesDetailsConfirmationFragment, SellingHomeFragment.
 * Handled in RootActivity.
 */
class UpdateSellingPageNewSalesCountEvent(val count: Int)
