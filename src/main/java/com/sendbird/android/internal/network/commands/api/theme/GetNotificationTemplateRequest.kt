/*
 * Describes a GET request for a single notification template, with its URL and enabled flag fixed
 * at construction.
 */
package com.sendbird.android.internal.network.commands.api.theme

import com.sendbird.android.auth.network.commands.GetRequest

internal class GetNotificationTemplateRequest(
    private val enabled: Boolean,
    private val url: String
) : GetRequest {
    override fun getUrl(): String = url

    override fun isEnabled(): Boolean = enabled
}
