/*
 * Describes a GET request for a list of notification templates. Scalar query values come from the
 * list params, together with fixed template, color-variable and ordering options. The keys list is
 * sent through paramsWithListValue instead.
 */
package com.sendbird.android.internal.network.commands.api.theme

import com.sendbird.android.auth.internal.utils.putIf
import com.sendbird.android.auth.network.commands.GetRequest
import com.sendbird.android.params.NotificationTemplateListParams

internal class GetNotificationTemplateListRequest(
    private val token: String?,
    private val params: NotificationTemplateListParams,
    private val enabled: Boolean,
    private val url: String
) : GetRequest {
    /**
     * Rebuilt on every read; stays empty when params.keys is null.
     */
    override val paramsWithListValue: Map<String, Any>
        get() = mutableMapOf<String, Any>().apply {
            params.keys?.let { keys ->
                // "keys" is only added while the list is not empty
                putIf("keys", keys) { keys.isNotEmpty() }
            }
        }

    /**
     * Built fresh on each call. The token is added only when it is non-null and non-empty, so a
     * null or "" token leaves just the five fixed entries.
     */
    override fun getParams(): Map<String, String> = mutableMapOf(
        "limit" to params.limit.toString(),
        "reverse" to params.reverse.toString(),
        "show_ui_template" to "true",
        "show_color_variables" to "true",
        "order" to "updated_at"
    ).also {
        if (!token.isNullOrEmpty()) {
            it["token"] = token
        }
    }

    override fun getUrl(): String = url

    override fun isEnabled(): Boolean = enabled
}
