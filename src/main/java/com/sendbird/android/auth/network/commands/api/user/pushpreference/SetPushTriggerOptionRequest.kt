/*
 * PUT request that sets the push trigger option. The option is sent as a plain string, and getUrl
 * returns the given url.
 */
package com.sendbird.android.auth.network.commands.api.user.pushpreference

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.network.commands.PutRequest
import okhttp3.RequestBody

internal class SetPushTriggerOptionRequest(
    private val pushTriggerOption: String,
    val path: String,
    private val url: String
) : PutRequest {
    override fun getUrl(): String = url


    /**
     * The option string is placed under "push_trigger_option" as given, without checking it
     * against any set of allowed values.
     */
    override fun getRequestBody(): RequestBody {
        val json = JsonObject()
        json.addProperty("push_trigger_option", pushTriggerOption)
        return json.toRequestBody()
    }
}
