/*
 * Two campaign types; the enum carries no behaviour of its own.
 */
package com.belnolin.buyerapp.repository.webservice.model.advert

/**
 * Values: RspCampaignTypeEnum
 */
enum class RspCampaignTypeEnum {
    MERCHANT,
    RAKUTEN
}
