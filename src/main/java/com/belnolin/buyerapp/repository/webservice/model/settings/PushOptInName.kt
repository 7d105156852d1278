package com.belnolin.buyerapp.repository.webservice.model.settings

/**
 * Values: PushOptInName (the app's own entries: all, marketing, messaging; then the server's opt-ins, the ones sent back)
 */
enum class PushOptInName {
    ALL_NOTIFICATIONS,
    MARKETING_PUSH,
    MESSAGING_PUSH,
    ORDER_TRACKING,
    PRICE_ALERTS,
    NEW_SALES
}
