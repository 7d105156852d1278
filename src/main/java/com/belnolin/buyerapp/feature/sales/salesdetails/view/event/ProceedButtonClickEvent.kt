package com.belnolin.buyerapp.feature.sales.salesdetails.view.event

/**
 * Handled in SalesDetailsConfirmationFragment, SalesDetailsOnGoingFragment.
 */
class ProceedButtonClickEvent
