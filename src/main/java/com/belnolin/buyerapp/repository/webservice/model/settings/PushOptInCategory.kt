package com.belnolin.buyerapp.repository.webservice.model.settings

/**
 * Values: PushOptInCategory
 */
enum class PushOptInCategory {
    MARKETING_PUSH,
    MESSAGING
}
