package com.sendbird.android.internal.caching

/**
 * Where cached data is written: memory, the local database, or both.
 */
internal enum class DataSourceUpsertMode {
    MEMORY,
    DB,
    MEMORY_AND_DB
}
