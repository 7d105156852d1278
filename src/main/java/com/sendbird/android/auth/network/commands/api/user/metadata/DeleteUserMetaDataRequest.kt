/*
 * A bodyless DELETE request whose whole state is a URL and an enabled flag. Both start empty or
 * false and keep whatever the setters last stored.
 */
package com.sendbird.android.auth.network.commands.api.user.metadata

import com.sendbird.android.auth.network.commands.DeleteRequest

internal class DeleteUserMetaDataRequest : DeleteRequest {

    private var url: String? = null
    private var enabled: Boolean = false

    override fun getUrl(): String? {
        return url
    }

    /**
     * The path passed in becomes the URL unchanged; no base address is added here.
     */
    fun setUrl(apiPath: String?) {
        url = apiPath
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }
}
