/*
 * PUT request that selects a push template by name. getUrl returns the stored url, and path is
 * kept apart from it.
 */
package com.sendbird.android.auth.network.commands.api.user.pushpreference

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.network.commands.PutRequest
import okhttp3.RequestBody

internal class SetPushTemplateRequest(
    private val name: String,
    val path: String,
    private val url: String
) : PutRequest {
    override fun getUrl(): String = url


    /**
     * The body holds only the "name" key, for example {"name": value}, and is rebuilt on each
     * call.
     */
    override fun getRequestBody(): RequestBody {
        val json = JsonObject()
        json.addProperty("name", name)
        return json.toRequestBody()
    }
}
