/*
 * Describes a PUT request that changes automatic invitation acceptance: the setters store the URL,
 * the token and a flag, and getRequestBody turns the flag into a JSON body when asked.
 */
package com.sendbird.android.auth.network.commands.api.user.invitation

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.network.commands.PutRequest
import okhttp3.RequestBody

internal class UpdateAutoAcceptInvitationRequest : PutRequest {

    private var url: String? = null
    private var token: String? = null
    private var autoAccept: Boolean = false

    override fun getUrl(): String? {
        return this.url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    override fun getToken(): String? {
        return this.token
    }

    fun setToken(token: String?) {
        this.token = token
    }

    /**
     * The body is rebuilt from the current flag on every call, so setAutoAccept must run first; if
     * it is never called, the body is {"auto_accept": false}.
     */
    override fun getRequestBody(): RequestBody {
        val jObj = JsonObject()
        jObj.addProperty("auto_accept", this.autoAccept)
        return jObj.toRequestBody()
    }

    fun setAutoAccept(autoAccept: Boolean) {
        this.autoAccept = autoAccept
    }

}
