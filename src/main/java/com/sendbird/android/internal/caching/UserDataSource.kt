package com.sendbird.android.internal.caching

import com.sendbird.android.user.User

internal interface UserDataSource {
    /**
     * By default, the upsert writes to both the memory cache and the database.
     */
    fun upsertUsers(
        userCacheParamsList: List<UserCacheParams>,
        userUpsertType: DataSourceUpsertMode = DataSourceUpsertMode.MEMORY_AND_DB
    ): List<User>

    /**
     * Updates the corresponding users if the provided user instance is up-to-date.
     */
    fun updateUsers(
        userCacheParamsList: List<UserCacheParams>,
        userUpsertType: DataSourceUpsertMode
    ): List<User?>
    /**
     * Only ids that were cached produce an entry, so the result can be shorter than userIds.
     */
    fun removeUsersFromMemCache(userIds: List<String>): List<User?>
    fun getUserFromMemCache(userId: String): User?
    fun clearMemoryCache()

    /**
     * Clears the user table.
     */
    fun clearDb(): Boolean
}
