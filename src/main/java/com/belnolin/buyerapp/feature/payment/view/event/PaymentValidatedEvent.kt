package com.belnolin.buyerapp.feature.payment.view.event

/**
 * Handled in RootActivity.
 */
class PaymentValidatedEvent
