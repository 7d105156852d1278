/*
 * Builds a POST request that creates user metadata. The setters store a URL, a string-to-string
 * map and an enabled flag. getRequestBody nests the map, converted by toJsonObject, under a
 * "metadata" key.
 */
package com.sendbird.android.auth.network.commands.api.user.metadata

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.toJsonObject
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.network.commands.PostRequest
import okhttp3.RequestBody

internal class CreateUserMetaDataRequest : PostRequest {

    private var url: String? = null
    private var metadata: Map<String, String>? = null
    /**
     * Read back only through isEnabled and never written into the request body.
     */
    private var enabled: Boolean = false

    override fun getUrl(): String? {
        return this.url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    /**
     * A new JSON object is built from the current map on each call, so setMetadata must run before
     * the body is requested.
     */
    override fun getRequestBody(): RequestBody {
        val jObj = JsonObject()
        jObj.add("metadata", this.metadata.toJsonObject())
        return jObj.toRequestBody()
    }

    fun setMetadata(metadata: Map<String, String>?) {
        this.metadata = metadata
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }
}
