/*
 * Opens and closes the local cache and gives one DAO per table.
 */
package com.sendbird.android.internal.caching

import android.content.Context
import com.sendbird.android.internal.caching.db.BaseChannelDao
import com.sendbird.android.internal.caching.db.MessageDao
import com.sendbird.android.internal.caching.db.UserDao
import com.sendbird.android.internal.handler.DBInitHandler

/**
 * The local cache database and its tables.
 */
internal interface DB {
    fun open(context: Context, handler: DBInitHandler): DB

    fun close()

    val isOpen: Boolean

    /**
     * A null DAO makes BaseDataSource.executeWithDb return its default value instead of running
     * the block.
     */
    fun getChannelDao(): BaseChannelDao?

    fun getMessageDao(): MessageDao?

    fun getUserDao(): UserDao?
}
