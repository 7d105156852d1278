package com.belnolin.buyerapp.tracking.didomi

/**
 * Tracking vendors with their Didomi vendor ids.
 */
enum class DidomiVendor(val vendorId: String) {
    /**
     * These ids must match the vendor keys in Didomi's user status, or isVendorEnabled returns
     * false.
     */
    ATInternet("at-internet"),
    SolraRen("solraren"),
    AppsFlyer("appsflyer-VUzy2B22"),
    GoogleFirebaseAnalytics("googleana-4TXnJigR")
}
