package com.sendbird.android.auth.user

/**
 * The user's unread messages: in group channels, and per custom type.
 */
data class AuthUnreadMessageCount(val groupChannelCount: Int, val customTypeCounts: Map<String, Int>)
