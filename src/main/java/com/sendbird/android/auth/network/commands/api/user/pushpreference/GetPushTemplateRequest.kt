/*
 * GET request for the push template setting; getUrl returns the constructor url, not path.
 */
package com.sendbird.android.auth.network.commands.api.user.pushpreference

import com.sendbird.android.auth.network.commands.GetRequest

internal class GetPushTemplateRequest(
    val path: String,
    private val url: String
) : GetRequest {
    override fun getUrl(): String = url
}
