package com.sendbird.android.internal.channel

import com.sendbird.android.internal.caching.db.BaseChannelDao
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * The channels table of the encrypted cache.
 */
internal class SqlcipherBaseChannelDaoImpl(
    @Suppress("UNUSED_PARAMETER") writer: SQLiteDatabase,
    @Suppress("UNUSED_PARAMETER") reader: SQLiteDatabase
) : BaseChannelDao
