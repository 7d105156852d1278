package com.sendbird.android.auth.network.commands.api

/**
 * The auth module's API paths; %s stands for the URL-encoded user id.
 */
enum class AuthApi(private val path: String) {
    USERS_USERID_SESSION_KEY("/v3/users/%s/session_key");

    fun publicUrl(): String = path
}
