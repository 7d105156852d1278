/*
 * Builds a PUT request that updates user metadata. The setters store a URL, a string map, an
 * upsert flag and an enabled flag. getRequestBody then puts the map and the upsert flag into one
 * JSON object.
 */
package com.sendbird.android.auth.network.commands.api.user.metadata

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.toJsonObject
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.network.commands.PutRequest
import okhttp3.RequestBody

internal class UpdateUserMetaDataRequest : PutRequest {

    private var url: String? = null
    private var metadata: Map<String, String>? = null
    /**
     * Sent as the "upsert" property on every request body, and false unless setUpsert is called.
     */
    private var upsert: Boolean = false
    /**
     * Only returned by isEnabled; it never appears in the body.
     */
    private var enabled: Boolean = false

    override fun getUrl(): String? {
        return this.url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    /**
     * Built fresh from the current fields, so set them first; with upsert set to true, the body
     * has two keys: "metadata" holding the converted map, and "upsert": true.
     */
    override fun getRequestBody(): RequestBody {
        val jObj = JsonObject()
        jObj.add("metadata", this.metadata.toJsonObject())
        jObj.addProperty("upsert", this.upsert)
        return jObj.toRequestBody()
    }

    fun setMetadata(metadata: Map<String, String>?) {
        this.metadata = metadata
    }

    fun setUpsert(upsert: Boolean) {
        this.upsert = upsert
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }
}
