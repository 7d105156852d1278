/*
 * Holds one immutable record per collector state. Each later record repeats the earlier
 * identifiers and timings and adds what its step measured, so a state needs only its own record.
 */
package com.sendbird.android.auth.stat

import com.sendbird.android.auth.network.DnsLookUpResult
import com.sendbird.android.exception.SendbirdException

internal sealed interface WebSocketStatData {
    data class IdleStatData(
        val hostUrl: String,
        val connectionId: String,
        val accumulatedTrial: Int,
    ) : WebSocketStatData

    data class ConnectionStartedStatData(
        val hostUrl: String,
        val connectionId: String,
        val connectionStartedAt: Long,
        val accumulatedTrial: Int,
    ) : WebSocketStatData

    /**
     * The DNS result is nullable because openWebSocket accepts null.
     */
    data class WsOpenedStatData(
        val hostUrl: String,
        val connectionId: String,
        val connectionStartedAt: Long,
        val accumulatedTrial: Int,
        val webSocketOpenedLatency: Long,
        val dnsLookUpResult: DnsLookUpResult?,
    ) : WebSocketStatData

    /**
     * The logi latency is always set here, since markConnected computes it.
     */
    data class ConnectedStatData(
        val hostUrl: String,
        val connectionId: String,
        val connectionStartedAt: Long,
        val accumulatedTrial: Int,
        val webSocketOpenedLatency: Long,
        val logiReceivedLatency: Long,
        val dnsLookUpResult: DnsLookUpResult?,
    ) : WebSocketStatData

    /**
     * The logi latency is null when the failure came before the socket opened, and set when it
     * came after.
     */
    data class ConnectionFailedStatData(
        val hostUrl: String,
        val connectionId: String,
        val connectionStartedAt: Long,
        val accumulatedTrial: Int,
        val webSocketOpenedLatency: Long,
        val logiReceivedLatency: Long?,
        val e: SendbirdException,
    ) : WebSocketStatData

    /**
     * Drops all timing fields and keeps only the identifiers and the close code and reason.
     */
    data class DisconnectedStatData(
        val hostUrl: String,
        val connectionId: String,
        val errorCode: Int,
        val reason: String,
    ) : WebSocketStatData
}
