/*
 * Socket connection and disconnection statistics share one sealed type, so one list can queue both
 * kinds.
 */
package com.sendbird.android.auth.stat

/**
 * A statistic the SDK reports about its socket.
 */
internal sealed interface DefaultStat

internal data class WebSocketConnectionStat(
    val connectionId: String,
    val wsHost: String,
    val isSucceeded: Boolean,
    val wsOpenLatency: Long,
    val accumulatedTrial: Int,
    val logiReceivedLatency: Long?,
    val failedCode: Int?,
    val failedMessage: String?
) : DefaultStat

internal data class WebSocketDisconnectedStat(val closeCode: Int, val closeReason: String) : DefaultStat
