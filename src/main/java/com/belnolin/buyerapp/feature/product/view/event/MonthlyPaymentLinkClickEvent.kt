package com.belnolin.buyerapp.feature.product.view.event

/**
 * Posted on the Rx bus by MonthlyPaymentDialogFragment.
 * Handled in AdvertPagerFragment.
 */
class MonthlyPaymentLinkClickEvent(val url: String)
