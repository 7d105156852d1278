/*
 * Describes a POST that asks for a session key for the current user. It sends the app id and, when
 * one is present, an access token as headers, and a JSON body naming the requested services.
 */
package com.sendbird.android.auth.network.commands.api.connection

import com.google.gson.JsonObject
import com.sendbird.android.auth.constant.Service
import com.sendbird.android.auth.internal.utils.addIf
import com.sendbird.android.auth.internal.utils.addJsonArray
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.internal.utils.urlEncoded
import com.sendbird.android.auth.network.commands.PostRequest
import com.sendbird.android.auth.network.commands.api.AuthApi
import okhttp3.RequestBody

class RefreshSessionKeyRequest(
    private val appId: String,
    private val accessToken: String?,
    private val services: List<Service>,
    val isExpiringSession: Boolean,
    override val currentUserId: String
) : PostRequest {
    /**
     * The user id is URL-encoded before it goes into the endpoint template, so reserved characters
     * in the id do not change the URL's structure.
     */
    private val url: String = String.format(AuthApi.USERS_USERID_SESSION_KEY.publicUrl(), currentUserId.urlEncoded())

    /**
     * Rebuilt on every read; Access-Token is left out when the token is null or empty.
     */
    override val headers: Map<String, String>
        get() = mutableMapOf<String, String>().apply {
            set("App-Id", appId)
            if (!accessToken.isNullOrEmpty()) {
                set("Access-Token", accessToken)
            }
        }

    override fun getUrl(): String = url

    override fun getRequestBody(): RequestBody =
        JsonObject().apply {
            // The lambda reads isExpiringSession to decide whether expiring_session is added with
            // the value true.
            addIf("expiring_session", true) { isExpiringSession }
            // Each Service adds its value field to the services array.
            addJsonArray("services", services.map { it.value })
        }.toRequestBody()

    /**
     * These flags start false and are var, so they can be changed after construction.
     */
    override var isSessionKeyRequired: Boolean = false
    override var autoRefreshSession: Boolean = false
    override var isCurrentUserRequired: Boolean = false
}
