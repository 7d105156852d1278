package com.belnolin.buyerapp.repository.webservice.model.settings

/**
 * Values: PushOptInCategory (the app's own marketing and messaging headers, then the server's groups)
 */
enum class PushOptInCategory {
    MARKETING_PUSH,
    MESSAGING,
    PURCHASES,
    SALES
}
