package com.belnolin.buyerapp.feature.paymentmethods.view.event

/**
 * Posted on the Rx bus by PaymentMethodsCardViewHolder.
 */
class SelectDefaultCardClickEvent(val cardId: Int?, val position: Int)
