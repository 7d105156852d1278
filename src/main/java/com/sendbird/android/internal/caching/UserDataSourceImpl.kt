/*
 * Caches users in an in-memory map keyed by user ID and sends database writes to the UserDao
 * through the BaseDataSource helpers. Upsert and update each choose memory, database or both
 * according to DataSourceUpsertMode. With MEMORY_AND_DB the memory cache is written first, but
 * only the database result is returned. A memory entry is replaced only when the incoming
 * updatedAt is newer and the user's stateHash differs, and the cache stores copies of users. Every
 * memory-cache method runs under one ReentrantLock, so the read, compare and write steps of
 * different calls don't interleave.
 */
package com.sendbird.android.internal.caching

import com.sendbird.android.internal.caching.db.UserDao
import com.sendbird.android.internal.log.Logger
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.user.User
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * @property context: The main context of the SDK.
 * @property db: A db instance to use for access data
 */
internal class UserDataSourceImpl(
    private val context: SendbirdContext,
    private val db: DB,
) :
    BaseDataSource<UserDao>(context, db), UserDataSource {

    /**
     * Each value keeps updatedAt beside the user so later writes can be compared against it for
     * freshness.
     */
    private val userCache: MutableMap<String, UserCacheParams> = ConcurrentHashMap()
    /**
     * Guards the multi-step operations on userCache, which a concurrent map alone would not keep
     * atomic.
     */
    private val lock = ReentrantLock()

    override fun upsertUsers(
        userCacheParamsList: List<UserCacheParams>,
        userUpsertType: DataSourceUpsertMode
    ): List<User> {
        Logger.dev(">> UserDataSource::upsertUsers(), userUpsertType: $userUpsertType")
        // In MEMORY_AND_DB the list of users edited in memory is discarded; callers get the
        // database result.
        return when (userUpsertType) {
            DataSourceUpsertMode.MEMORY -> upsertUsersToMemCache(userCacheParamsList)
            DataSourceUpsertMode.DB -> upsertUsersToDb(userCacheParamsList)
            DataSourceUpsertMode.MEMORY_AND_DB -> {
                upsertUsersToMemCache(userCacheParamsList)
                upsertUsersToDb(userCacheParamsList)
            }
        }
    }

    override fun updateUsers(
        userCacheParamsList: List<UserCacheParams>,
        userUpsertType: DataSourceUpsertMode
    ): List<User?> {
        Logger.d(">> UserDataSource::updateUsers(), userUpsertType: $userUpsertType")
        // Same dispatch as upsertUsers, but the memory path only touches users already cached.
        return when (userUpsertType) {
            DataSourceUpsertMode.MEMORY -> updateUsersToMemCache(userCacheParamsList)
            DataSourceUpsertMode.DB -> updateUsersToDb(userCacheParamsList)
            DataSourceUpsertMode.MEMORY_AND_DB -> {
                updateUsersToMemCache(userCacheParamsList)
                updateUsersToDb(userCacheParamsList)
            }
        }
    }

    override fun clearDb(): Boolean {
        Logger.dev(">> UserDataSource::clearDb()")
        // clearUserDao returns true after clearing; the two true flags go to
        // BaseDataSource.executeWithDb as they stand.
        return executeWithDb<Boolean>(true, true) { userDao: UserDao -> clearUserDao(userDao) }
    }

    override fun removeUsersFromMemCache(userIds: List<String>): List<User?> {
        Logger.dev(">> UserDataSource::deleteUsersFromMemCache()")
        lock.withLock {
            val users: MutableList<User?> = ArrayList()
            for (userId in userIds) {
                // IDs that are not cached are skipped, so the result can be shorter than userIds
                // and holds no nulls.
                val userCacheParams = userCache.remove(userId) ?: continue
                users.add(userCacheParams.user)
            }
            return users
        }
    }

    override fun getUserFromMemCache(userId: String): User? {
        Logger.dev(">> UserDataSource::getUserFromMemCache()")
        lock.withLock {
            // Returns the copy held in the cache, not the instance that was passed in when the
            // user was stored.
            return userCache[userId]?.user
        }
    }

    override fun clearMemoryCache() {
        Logger.dev(">> UserDataSource::clearMemoryCache()")
        lock.withLock {
            userCache.clear()
        }
    }

    override fun getContext(): SendbirdContext {
        return context
    }

    override fun getDb(): DB {
        return db
    }

    override fun getDao(): UserDao? {
        return db.getUserDao()
    }

    private fun clearUserDao(userDao: UserDao): Boolean {
        userDao.clear()

        return true
    }

    private fun upsertUsersToDb(userCacheParamsList: List<UserCacheParams>): List<User> {
        Logger.dev(">> UserDataSource::upsertUsersToDb()")
        // emptyList() is the fallback value handed to executeWithDao along with the DAO work.
        return executeWithDao(emptyList()) { userDao: UserDao ->
            upsertUsersInDao(
                userCacheParamsList,
                userDao
            )
        }
    }

    private fun upsertUsersInDao(
        newUserCacheParamsList: List<UserCacheParams>,
        userDao: UserDao
    ): List<User> {
        return userDao.upsertUsers(newUserCacheParamsList)
    }

    private fun upsertUsersToMemCache(userCacheParamsList: List<UserCacheParams>): List<User> {
        Logger.dev(">> UserDataSource::upsertUserToMemCache()")

        lock.withLock {
            val editedUsers: MutableList<User> = ArrayList()
            for (newUserCacheParams in userCacheParamsList) {
                // A duplicate ID later in the same list is compared against the entry just stored
                // for the earlier one.
                val userCacheParams = userCache[newUserCacheParams.user.userId]
                if (userCacheParams == null) {
                    userCache[newUserCacheParams.user.userId] =
                        newUserCacheParams.copy(
                            user = newUserCacheParams.user.copy()
                        )
                    // The returned list holds the caller's instance, while the cache keeps its own
                    // copy.
                    editedUsers.add(newUserCacheParams.user)

                    continue
                }

                // Example: cached updatedAt 100, incoming 200 with a different stateHash, so it is
                // replaced and reported. Incoming 200 with the same hash, or an incoming 100,
                // leaves the entry unchanged and unreported, and equal timestamps never replace.
                if (userCacheParams.updatedAt < newUserCacheParams.updatedAt && userCacheParams.user.stateHash() != newUserCacheParams.user.stateHash()) {
                    userCache[newUserCacheParams.user.userId] =
                        newUserCacheParams.copy(
                            user = newUserCacheParams.user.copy()
                        )
                    editedUsers.add(newUserCacheParams.user)
                }
            }
            return editedUsers
        }
    }

    private fun updateUsersToDb(userCacheParamsList: List<UserCacheParams>): List<User?> {
        Logger.dev(">> UserDataSource::updateUsersToDb()")
        return executeWithDao(emptyList()) { userDao: UserDao ->
            updateUsersInDao(
                userCacheParamsList,
                userDao
            )
        }
    }

    private fun updateUsersInDao(
        newUserCacheParamsList: List<UserCacheParams>,
        userDao: UserDao
    ): List<User?> {
        return userDao.updateUsers(newUserCacheParamsList)
    }

    private fun updateUsersToMemCache(userCacheParamsList: List<UserCacheParams>): List<User?> {
        Logger.dev(">> UserDataSource::updateUsersToMemCache()")
        lock.withLock {
            val editedUsers: MutableList<User?> = ArrayList()
            for (newUserCacheParams in userCacheParamsList) {
                val userCacheParams = userCache[newUserCacheParams.user.userId]
                // Unlike upsert, users missing from the cache are not added; they are left out of
                // the result.
                if (userCacheParams != null) {
                    if (userCacheParams.updatedAt < newUserCacheParams.updatedAt && userCacheParams.user.stateHash() != newUserCacheParams.user.stateHash()) {
                        userCache[newUserCacheParams.user.userId] =
                            newUserCacheParams.copy(user = newUserCacheParams.user.copy())
                        editedUsers.add(newUserCacheParams.user)
                    }
                }
            }
            return editedUsers
        }
    }
}
