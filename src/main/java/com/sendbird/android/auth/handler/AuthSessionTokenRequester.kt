package com.sendbird.android.auth.handler

/**
 * Asks the app for a new access token when the session expires; null when it has none.
 */
fun interface AuthSessionTokenRequester {
    fun requestToken(): String?
}
