package com.sendbird.android.internal.caching

import com.sendbird.android.internal.main.SendbirdContext

/**
 * A cache backed by one table [D] of the local database.
 */
internal abstract class BaseDataSource<D>(context: SendbirdContext, db: DB) {
    abstract fun getContext(): SendbirdContext

    abstract fun getDb(): DB

    abstract fun getDao(): D?

    /**
     * Runs [block] on the table; [defaultValue] when there is no table, or when [requireOpen] and
     * the database is closed.
     */
    fun <T> executeWithDb(defaultValue: T, requireOpen: Boolean, block: (D) -> T): T {
        if (requireOpen && !getDb().isOpen) return defaultValue
        val dao = getDao() ?: return defaultValue
        return block(dao)
    }

    fun <T> executeWithDao(defaultValue: T, block: (D) -> T): T = executeWithDb(defaultValue, true, block)
}
