/*
 * Permission statuses, each carrying a string code from "0" to "2".
 */
package com.valvilio.tech.mobile.analytics.rat

/**
 * Permission Status
 */
internal enum class PERMISSION(val value: String) {
    NONE("0"),
    ALLOWED("1"),
    ALLOWED_BG("2")
}
