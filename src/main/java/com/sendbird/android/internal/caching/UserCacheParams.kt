package com.sendbird.android.internal.caching

import com.sendbird.android.user.User

/**
 * @property user: A sendbird user entity
 * @property updatedAt: updatedAt of the user
 */
internal data class UserCacheParams(
    val user: User,
    val updatedAt: Long
)
