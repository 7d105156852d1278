/*
 * Receives refresh results, checks session key validity, takes a token requester and returns
 * pending requests untyped.
 */
package com.sendbird.android.auth.handler

import com.sendbird.android.auth.network.session.SessionKeyInfo
import com.sendbird.android.auth.network.session.SessionRefreshResult

internal interface SessionRefresherHandler {
    fun onRefreshResult(result: SessionRefreshResult)
    fun isKeyValid(sessionKeyInfo: SessionKeyInfo): Boolean
    fun setTokenRequester(tokenRequester: AuthSessionTokenRequester)
    fun getPendingRequests(): List<*>
}
