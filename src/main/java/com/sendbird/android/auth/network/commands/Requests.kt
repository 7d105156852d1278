/*
 * Describes HTTP API calls by method. By default a request needs a session key, refreshes the
 * session automatically, needs a current user, and sends no token or extra headers.
 */
package com.sendbird.android.auth.network.commands

import okhttp3.RequestBody

/**
 * A call of the HTTP API: its URL and what it needs (token, session key, current user).
 */
interface ApiRequest {
    fun getUrl(): String?

    fun getToken(): String? = null

    fun isEnabled(): Boolean = true

    val headers: Map<String, String>
        get() = emptyMap()

    val isSessionKeyRequired: Boolean
        get() = true

    val autoRefreshSession: Boolean
        get() = true

    val isCurrentUserRequired: Boolean
        get() = true

    val currentUserId: String?
        get() = null
}

interface GetRequest : ApiRequest {
    fun getParams(): Map<String, String> = emptyMap()

    /**
     * Parameters whose values may be lists, kept apart from the plain string map of getParams.
     */
    val paramsWithListValue: Map<String, Any>
        get() = emptyMap()
}

interface PostRequest : ApiRequest {
    fun getRequestBody(): RequestBody
}

interface PutRequest : ApiRequest {
    fun getRequestBody(): RequestBody
}

interface DeleteRequest : ApiRequest
