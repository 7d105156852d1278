package com.sendbird.android.internal.message

import com.sendbird.android.internal.caching.db.MessageDao
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * The messages table of the encrypted cache.
 */
internal class SqlcipherMessageDaoImpl(
    @Suppress("UNUSED_PARAMETER") writer: SQLiteDatabase,
    @Suppress("UNUSED_PARAMETER") reader: SQLiteDatabase
) : MessageDao
