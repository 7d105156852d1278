/*
 * A DELETE request that, unlike the metadata deletions, also carries a token. The URL, the token
 * and the enabled flag are set by callers and returned through the overridden getters.
 */
package com.sendbird.android.auth.network.commands.api.user.moderation

import com.sendbird.android.auth.network.commands.DeleteRequest

internal class UnblockUserRequest : DeleteRequest {
    private var url: String? = null
    private var token: String? = null
    /**
     * Stays false until setEnabled is called, and is exposed only through isEnabled.
     */
    private var enabled: Boolean = false

    override fun getUrl(): String? {
        return url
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

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }
}
