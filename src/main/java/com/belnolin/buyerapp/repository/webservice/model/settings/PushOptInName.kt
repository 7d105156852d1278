package com.belnolin.buyerapp.repository.webservice.model.settings

/**
 * Values: PushOptInName
 */
enum class PushOptInName {
    ALL_NOTIFICATIONS,
    MARKETING_PUSH,
    MESSAGING_PUSH
}
