package com.belnolin.buyerapp.util

/*
This object holds mutable values shared across the application,
making them accessible from a single place.
 */
object PMConstants {
    /**
     * Values are assigned at runtime. Reading a field before it is assigned gives its initial
     * value.
     */
    var userAgent: String = ""
    var deviceFingerprint: String = ""
    var retryCount: Int = 0
    var siteUrl: String = ""
    var visitorId: String = ""
    var siteHost: String = ""
    var restBaseUrl: String = ""
    var appVersionName: String = ""
    var deviceModel: String = ""
    var apiBaseUrl: String = ""
    var mediaBaseUrl: String = ""
    var accountEmail: String = ""
    var shopUrl: String = ""
    var lastLoginTime: String = ""
    var authToken: String = ""
    var country: String = ""
    var siteId: String = ""
    var pushServerUrl: String = ""
    var supportContact: String = ""
    /**
     * This is the only field with a non-empty default, and it ends with "=".
     */
    var cookieName: String = "pmcookies="
}
