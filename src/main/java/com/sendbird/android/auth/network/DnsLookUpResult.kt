package com.sendbird.android.auth.network

/**
 * How the socket host's name was resolved.
 */
enum class DnsLookUpResult {
    SUCCEEDED,
    SUCCEEDED_WITH_FALLBACK_DNS,
    FAILED
}
