package com.sendbird.android.auth.network.session

import com.sendbird.android.exception.SendbirdException

/**
 * How a session refresh ended: a new key, or an error.
 */
sealed class SessionRefreshResult {
    data class Refreshed(val sessionKeyInfo: SessionKeyInfo) : SessionRefreshResult()

    data class Failed(val exception: SendbirdException) : SessionRefreshResult()
}
