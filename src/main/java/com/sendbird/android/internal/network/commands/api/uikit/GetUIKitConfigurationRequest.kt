/*
 * Describes a GET request for the UI kit configuration that hands back the caller's URL, enabled
 * flag and query map unchanged.
 */
package com.sendbird.android.internal.network.commands.api.uikit

import com.sendbird.android.auth.network.commands.GetRequest

internal class GetUIKitConfigurationRequest(
    private val enabled: Boolean,
    private val url: String,
    private val params: Map<String, String>
) : GetRequest {
    override fun getParams(): Map<String, String> = params

    override fun getUrl(): String = url

    override fun isEnabled(): Boolean = enabled
}
