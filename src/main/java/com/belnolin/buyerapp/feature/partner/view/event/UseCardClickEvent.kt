/*
 * An event object that pairs a CreditCard with an integer position.
 */
package com.belnolin.buyerapp.feature.partner.view.event

import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard

class UseCardClickEvent(val card: CreditCard, val position: Int)
