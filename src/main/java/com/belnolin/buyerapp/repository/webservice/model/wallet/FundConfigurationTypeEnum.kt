/*
 * Two kinds of fund configuration: a warranty fund, or none.
 */
package com.belnolin.buyerapp.repository.webservice.model.wallet

/**
 * Values: FundConfigurationTypeEnum
 */
enum class FundConfigurationTypeEnum {
    WARRANTY_FUND,
    NONE
}
