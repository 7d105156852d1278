/*
 * Inserts, updates and clears cached user rows; updateUsers may return null entries, while
 * upsertUsers never does.
 */
package com.sendbird.android.internal.caching.db

import com.sendbird.android.internal.caching.UserCacheParams
import com.sendbird.android.user.User

/**
 * The users table of the local cache.
 */
internal interface UserDao {
    fun upsertUsers(userCacheParamsList: List<UserCacheParams>): List<User>

    fun updateUsers(userCacheParamsList: List<UserCacheParams>): List<User?>

    fun clear()
}
