package com.sendbird.android.internal.caching.db

/**
 * The channels table of the local cache.
 */
internal interface BaseChannelDao
