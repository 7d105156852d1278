/*
 * Describes a GET request for member change logs that passes its token through getToken and its
 * query map as params.
 */
package com.sendbird.android.internal.network.commands.api.user

import com.sendbird.android.auth.network.commands.GetRequest

internal class GetMemberChangeLogsRequest(
    private val token: String,
    private val enabled: Boolean,
    private val url: String,
    private val params: Map<String, String>
) : GetRequest {
    /**
     * toMap returns a new map on each call, so callers cannot modify the stored map through the
     * result.
     */
    override fun getParams(): Map<String, String> = params.toMap()

    override fun getUrl(): String = url

    override fun getToken(): String = token

    override fun isEnabled(): Boolean = enabled
}
