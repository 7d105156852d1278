package com.belnolin.buyerapp.feature.messaging.event

import com.belnolin.buyerapp.feature.messaging.model.SaleRedirectionType

/**
 * Posted on the Rx bus by SaleStatusViewHolder.
 * Handled in ChannelMessageFragment.
 */
class SaleStatusClickEvent(val redirectionType: SaleRedirectionType?, val saleId: Long?)
