package com.sendbird.android.internal.caching.db

/**
 * The messages table of the local cache.
 */
internal interface MessageDao
