/*
 * Describes a GET request for the total unread notification count that carries only a URL and a
 * token. isEnabled is not overridden here.
 */
package com.sendbird.android.internal.network.commands.api.user.unreadcount

import com.sendbird.android.auth.network.commands.GetRequest

internal class GetTotalUnreadNotificationCountRequest(
    private val token: String,
    private val url: String
) : GetRequest {
    override fun getUrl(): String = url

    override fun getToken(): String = token
}
