package com.belnolin.buyerapp.feature.sales.finalizedsales.view.event

/**
 * Handled in FinalizedSalesFragment.
 */
class StartSaleDetailsEvent(val position: Int)
