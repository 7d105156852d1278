/*
 * The three kinds of campaign that a SaleCampaign carries as its type.
 */
package com.belnolin.buyerapp.repository.webservice.model.advert

/**
 * Values: SaleCampaignType
 */
enum class SaleCampaignType {
    PROMO,
    SALES,
    SPECIAL_OFFER
}
