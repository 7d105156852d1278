/*
 * PUT request that sets the push sound. getRequestBody wraps the single pushSound string in JSON,
 * and getUrl returns the given url.
 */
package com.sendbird.android.auth.network.commands.api.user.pushpreference

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.network.commands.PutRequest
import okhttp3.RequestBody

internal class SetPushSoundRequest(
    private val pushSound: String,
    val path: String,
    private val url: String
) : PutRequest {
    override fun getUrl(): String = url


    /**
     * Builds a one-key JSON body, for example {"push_sound": value}, on each call.
     */
    override fun getRequestBody(): RequestBody {
        val json = JsonObject()
        json.addProperty("push_sound", pushSound)
        return json.toRequestBody()
    }
}
