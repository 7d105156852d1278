/*
 * Callbacks for unread count changes with an untyped map, untyped channel lists and unread message
 * counts.
 */
package com.sendbird.android.auth.handler

import com.sendbird.android.auth.user.AuthUnreadMessageCount

public interface AuthUserEventHandler {
    public fun onUnreadCountChanged(count: Int, map: Map<*, *>)
    public fun onChannelsUpdated(channels: List<*>)
    public fun onUnreadMessageCountUpdated(unreadMessageCount: AuthUnreadMessageCount)
}
