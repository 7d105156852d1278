package com.belnolin.buyerapp.feature.paymentmethods.view.event

import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard

/**
 * Posted on the Rx bus by PaymentMethodsCardViewHolder.
 */
class DeleteCardClickEvent(val card: CreditCard)
