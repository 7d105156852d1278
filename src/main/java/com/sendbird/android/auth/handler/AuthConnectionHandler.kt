/*
 * Connection callbacks; reconnect start and failure also receive the user id.
 */
package com.sendbird.android.auth.handler

public interface AuthConnectionHandler {
    public fun onConnected()
    public fun onDisconnected()
    public fun onReconnectStarted(userId: String)
    public fun onReconnectSucceeded()
    public fun onReconnectFailed(userId: String)
}
