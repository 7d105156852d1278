package com.belnolin.buyerapp.feature.buysearch.view.event

import com.belnolin.buyerapp.repository.webservice.model.custom.PartnerSeller

/**
 * Posted on the Rx bus by NewPartnerSellerViewHolder, PartnerSellerViewHolder.
 */
class PartnerSellerClickEvent(val partnerSeller: PartnerSeller)
