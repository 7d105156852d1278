/*
 * Opens the SQLCipher-encrypted cache file with a password and creates the users, channels and
 * messages tables when the file is first created.
 */
package com.sendbird.android.internal.caching

import android.content.Context
import com.sendbird.android.internal.handler.DBInitHandler
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import net.zetetic.database.sqlcipher.SQLiteOpenHelper

/**
 * Opens the encrypted cache database and creates its tables.
 */
internal class SqlcipherDatabaseHelper(
    context: Context,
    private val handler: DBInitHandler,
    password: String,
    version: Int,
    cursorFactory: SQLiteDatabase.CursorFactory,
    hook: SQLiteDatabaseHook,
    enableWriteAheadLogging: Boolean
) : SQLiteOpenHelper(context, DB_NAME, password, cursorFactory, version, 0, null, hook, enableWriteAheadLogging) {

    override fun onCreate(db: SQLiteDatabase) {
        // The handler is told the setup has started before any table is made.
        handler.onStarted()
        // IF NOT EXISTS lets these statements run again without failing. Channels and messages are
        // stored as serialized blobs keyed by channel URL and message id.
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_USERS (user_id TEXT PRIMARY KEY, nickname TEXT, profile_url TEXT, updated_at INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_CHANNELS (channel_url TEXT PRIMARY KEY, serialized_data BLOB)")
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_MESSAGES (message_id INTEGER PRIMARY KEY, channel_url TEXT, serialized_data BLOB)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        /**
         * Changing the file name opens a new, empty database instead of the existing one.
         */
        const val DB_NAME = "sendbird_master.db"
        const val TABLE_USERS = "sendbird_user_table"
        const val TABLE_CHANNELS = "sendbird_channel_table"
        const val TABLE_MESSAGES = "sendbird_message_table"
    }
}
