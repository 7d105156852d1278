package com.sendbird.android.auth.network.session

/**
 * A session key and the services it was issued for.
 */
data class SessionKeyInfo(val sessionKey: String, val services: List<com.sendbird.android.auth.constant.Service>)
