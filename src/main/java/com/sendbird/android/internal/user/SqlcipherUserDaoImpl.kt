/*
 * Caches users in the encrypted users table and keeps, for each user_id, the row with the newest
 * updated_at. Both write paths look up the stored updated_at on the reader connection, then write
 * on the writer connection with replace-on-conflict. Upsert also takes users it has not seen;
 * update takes only users already stored.
 */
package com.sendbird.android.internal.user

import android.content.ContentValues
import com.sendbird.android.internal.caching.SqlcipherDatabaseHelper.Companion.TABLE_USERS
import com.sendbird.android.internal.caching.UserCacheParams
import com.sendbird.android.internal.caching.db.UserDao
import com.sendbird.android.user.User
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * The users table: a user is written when it is new or newer than the kept one.
 */
internal class SqlcipherUserDaoImpl(
    private val writer: SQLiteDatabase,
    private val reader: SQLiteDatabase
) : UserDao {
    /**
     * Null when no row has this user_id; only the first row is read.
     */
    private fun updatedAt(userId: String): Long? =
        reader.rawQuery("SELECT updated_at FROM $TABLE_USERS WHERE user_id = ?", arrayOf(userId)).use {
            if (it.moveToFirst()) it.getLong(0) else null
        }

    private fun write(params: UserCacheParams) {
        writer.insertWithOnConflict(TABLE_USERS, null, ContentValues().apply {
            put("user_id", params.user.userId)
            put("nickname", params.user.nickname)
            put("profile_url", params.user.profileUrl)
            put("updated_at", params.updatedAt)
        }, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Returns only the users actually written. With a stored value of 100, an incoming 150 is
     * written and returned, while an incoming 100 or 80 is skipped.
     */
    override fun upsertUsers(userCacheParamsList: List<UserCacheParams>): List<User> =
        userCacheParamsList.filter { params ->
            val kept = updatedAt(params.user.userId)
            (kept == null || kept < params.updatedAt).also { if (it) write(params) }
        }.map { it.user }

    /**
     * Unlike upsertUsers, a user with no stored row is skipped rather than inserted.
     */
    override fun updateUsers(userCacheParamsList: List<UserCacheParams>): List<User?> =
        userCacheParamsList.filter { params ->
            val kept = updatedAt(params.user.userId)
            (kept != null && kept < params.updatedAt).also { if (it) write(params) }
        }.map { it.user }

    override fun clear() {
        writer.delete(TABLE_USERS, null, null as Array<String>?)
    }
}
