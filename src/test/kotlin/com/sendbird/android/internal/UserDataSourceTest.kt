/*
 * Checks the memory-only rules of UserDataSourceImpl when its DB reports itself closed.
 * upsertUsers returns the users it stored. A first entry for u with 10 is stored, while a lower 5
 * and an unchanged nickname with 20 are not. updateUsers replaces a known user with a higher,
 * changed entry, but skips an id it has not seen. After clearDb, an upsert in DB mode stores
 * nothing.
 */
package com.sendbird.android.internal

import android.content.Context
import com.sendbird.android.internal.caching.DB
import com.sendbird.android.internal.caching.DataSourceUpsertMode
import com.sendbird.android.internal.caching.UserCacheParams
import com.sendbird.android.internal.caching.UserDataSourceImpl
import com.sendbird.android.internal.caching.db.UserDao
import com.sendbird.android.internal.handler.DBInitHandler
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserDataSourceTest {
    /** A closed database: the cache works from memory alone. */
    private val closedDb = object : DB {
        override fun open(context: Context, handler: DBInitHandler): DB = this
        override fun close() = Unit
        // Reported closed, and every DAO getter gives null, so each write can only go to memory.
        override val isOpen = false
        override fun getChannelDao() = null
        override fun getMessageDao() = null
        override fun getUserDao(): UserDao? = null
    }

    @Test
    fun onlyANewerChangedUserReplacesTheCachedOne() {
        val source = UserDataSourceImpl(SendbirdContext("app", RuntimeEnvironment.getApplication()), closedDb)
        val mode = DataSourceUpsertMode.MEMORY
        assertEquals(1, source.upsertUsers(listOf(UserCacheParams(User("u", "Ann"), 10)), mode).size)
        assertTrue(source.upsertUsers(listOf(UserCacheParams(User("u", "Old"), 5)), mode).isEmpty())
        // A higher 20 with the same nickname counts as unchanged, so nothing is returned.
        assertTrue(source.upsertUsers(listOf(UserCacheParams(User("u", "Ann"), 20)), mode).isEmpty())
        assertEquals(1, source.updateUsers(listOf(UserCacheParams(User("u", "Bob"), 30)), mode).size)
        // updateUsers only touches cached ids, so the unknown x is not added.
        assertTrue(source.updateUsers(listOf(UserCacheParams(User("x", "New"), 40)), mode).isEmpty())
        assertEquals("Bob", source.getUserFromMemCache("u")!!.nickname)
        assertTrue(source.clearDb())
        assertEquals(emptyList<User>(), source.upsertUsers(listOf(UserCacheParams(User("v"), 1)), DataSourceUpsertMode.DB))
    }
}
