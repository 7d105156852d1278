/*
 * Names two card kinds for the selling home screen, nothing more.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

enum class SellingHomeTypeEnum {
    REINSURANCE_CARD, STRAPI_EVENT_CARD
}
