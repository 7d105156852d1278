/*
 * Opens an encrypted SQLCipher database once per instance and exposes channel, message and user
 * DAOs that share its writable and readable handles. The DAO getters return null until open has
 * succeeded. open tells the DBInitHandler it has started, then that it has completed, either at
 * once when the database is already open or after the helper and DAOs are built. open and close
 * are synchronized on the instance and share the opened flag, so an open after close builds a
 * fresh helper and fresh DAOs.
 */
package com.sendbird.android.internal.caching

import android.content.Context
import com.sendbird.android.internal.caching.db.BaseChannelDao
import com.sendbird.android.internal.caching.db.MessageDao
import com.sendbird.android.internal.caching.db.UserDao
import com.sendbird.android.internal.channel.SqlcipherBaseChannelDaoImpl
import com.sendbird.android.internal.handler.DBInitHandler
import com.sendbird.android.internal.log.Logger
import com.sendbird.android.internal.log.PredefinedTag
import com.sendbird.android.internal.message.SqlcipherMessageDaoImpl
import com.sendbird.android.internal.user.SqlcipherUserDaoImpl
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook

/** A sqlcipher-based database implementation for data caching */
internal class SqlcipherDB(private val password: String, private val extraKey: String?) : DB {
    /**
     * Set only by open, after both database handles have been obtained.
     */
    private var channelDao: BaseChannelDao? = null
    private var messageDao: MessageDao? = null
    private var userDao: UserDao? = null
    private var databaseHelper: SqlcipherDatabaseHelper? = null
    /**
     * Backs isOpen; becomes true only at the end of a successful open and false again in close.
     */
    private var opened = false

    @Synchronized
    override fun open(context: Context, handler: DBInitHandler): SqlcipherDB {
        Logger.devt(PredefinedTag.DB, ">> DB::open()")

        // onStarted is reported even when the database is already open, so handlers always see a
        // started/completed pair on success.
        handler.onStarted()

        if (isOpen) {
            Logger.devt(PredefinedTag.DB, "++ database is already opened")
            handler.onCompleted()
            return this
        }

        // Loads the native SQLCipher library before any helper is built, since the helper's
        // database work runs through it.
        System.loadLibrary("sqlcipher")

        val databaseHelper = SqlcipherDatabaseHelper(
            context.applicationContext, handler,
            password, 1, CursorFactory(),
            object : SQLiteDatabaseHook {
                override fun preKey(connection: net.zetetic.database.sqlcipher.SQLiteConnection) {
                    // Do nothing.
                }

                override fun postKey(connection: net.zetetic.database.sqlcipher.SQLiteConnection) {
                    // Do nothing.
                }
            },true
        )

        // Fixed 3 second delay before the database is accessed.
        Thread.sleep(3000)

        // If obtaining either handle throws, the exception leaves open, onCompleted is not called
        // and opened stays false.
        val writableDb = databaseHelper.writableDatabase
        val readableDb = databaseHelper.readableDatabase

        // All three DAOs share the same pair of handles from one helper.
        channelDao = SqlcipherBaseChannelDaoImpl(writableDb, readableDb)
        messageDao = SqlcipherMessageDaoImpl(writableDb, readableDb)
        userDao = SqlcipherUserDaoImpl(writableDb, readableDb)

        this.databaseHelper = databaseHelper
        opened = true

        handler.onCompleted();

        return this
    }

    override fun getChannelDao(): BaseChannelDao? = channelDao

    override fun getMessageDao(): MessageDao? = messageDao

    override fun getUserDao(): UserDao? = userDao

    @Synchronized
    override fun close() {
        Logger.devt(PredefinedTag.DB, ">> DB::close()")
        // The safe call makes close a no-op on the helper when open never completed.
        databaseHelper?.close()
        opened = false
    }

    override val isOpen: Boolean
        get() = opened
}
