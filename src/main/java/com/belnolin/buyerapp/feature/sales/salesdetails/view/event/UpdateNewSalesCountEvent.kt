package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Posted on the Rx bus by OnGoingSalesFragment, SalesDetailsConfirmationFragment.
 * Handled in MyAccountFragment.
 */
class UpdateNewSalesCountEvent
