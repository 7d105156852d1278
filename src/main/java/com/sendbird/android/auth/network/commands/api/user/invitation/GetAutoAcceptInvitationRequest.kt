/*
 * Holds the URL and token for a GET request about automatic invitation acceptance; callers fill
 * both through the setters, and the overridden getters return them unchanged.
 */
package com.sendbird.android.auth.network.commands.api.user.invitation

import com.sendbird.android.auth.network.commands.GetRequest

internal class GetAutoAcceptInvitationRequest : GetRequest {

    private var url: String? = null
    private var token: String? = null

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

}
