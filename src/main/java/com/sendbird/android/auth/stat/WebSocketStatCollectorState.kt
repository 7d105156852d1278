/*
 * Tracks one WebSocket connection attempt as a chain of immutable states, each holding the stat
 * data gathered so far. A transition method on the current state builds the next state: it copies
 * the host, connection id and trial count, and stamps latencies from the current clock. The normal
 * path is Idle, ConnectionStarted, WsOpened, Connected, Disconnected; ConnectionStarted and
 * WsOpened can instead go to ConnectionFailed. Both end states lead back to Idle. Stats reach the
 * collector only through the onStateChanged overrides in Connected, ConnectionFailed and
 * Disconnected, and the last two also flush it.
 */
package com.sendbird.android.auth.stat

import com.sendbird.android.auth.internal.utils.currentTimeMillis
import com.sendbird.android.auth.log.Logger
import com.sendbird.android.auth.network.DnsLookUpResult
import com.sendbird.android.exception.SendbirdException
import java.util.UUID

internal sealed interface WebSocketStatCollectorState {
    /**
     * Uses the runtime class's simple name, such as "Connected", so the shared log line names the
     * concrete state.
     */
    val stateName: String get() = javaClass.simpleName

    /**
     * The default only logs; every override calls super first, so the log line comes before any
     * stat is added.
     */
    fun onStateChanged(webSocketStatCollector: WebSocketStatCollector) {
        Logger.logDebugDefault("$stateName onStateChanged()")
    }

    /**
     * A null statData starts a fresh sequence, while data from a toIdle call carries the
     * connection id and trial count forward.
     */
    class Idle(
        private val statData: WebSocketStatData.IdleStatData? = null,
    ) : WebSocketStatCollectorState {
        /**
         * With no prior data this picks a random UUID and trial 1; otherwise retries reuse the id
         * and count. The hostUrl argument is used even when statData holds one.
         */
        fun startConnection(hostUrl: String): ConnectionStarted =
            ConnectionStarted(
                WebSocketStatData.ConnectionStartedStatData(
                    hostUrl = hostUrl,
                    connectionId = statData?.connectionId ?: UUID.randomUUID().toString(),
                    connectionStartedAt = currentTimeMillis(),
                    accumulatedTrial = statData?.accumulatedTrial ?: 1,
                ),
            )
    }

    data class ConnectionStarted(
        private val statData: WebSocketStatData.ConnectionStartedStatData,
    ) : WebSocketStatCollectorState {
        /**
         * The open latency is the time elapsed since the connection started, for example a start
         * at 1000 and an open at 1150 gives 150; the DNS result may be null.
         */
        fun openWebSocket(result: DnsLookUpResult?): WsOpened =
            WsOpened(
                WebSocketStatData.WsOpenedStatData(
                    hostUrl = statData.hostUrl,
                    connectionId = statData.connectionId,
                    connectionStartedAt = statData.connectionStartedAt,
                    accumulatedTrial = statData.accumulatedTrial,
                    webSocketOpenedLatency = currentTimeMillis() - statData.connectionStartedAt,
                    dnsLookUpResult = result,
                ),
            )

        /**
         * Failing before the socket opens stores the elapsed time as the open latency and leaves
         * the logi latency null.
         */
        fun failConnection(e: SendbirdException): ConnectionFailed =
            ConnectionFailed(
                WebSocketStatData.ConnectionFailedStatData(
                    hostUrl = statData.hostUrl,
                    connectionId = statData.connectionId,
                    connectionStartedAt = statData.connectionStartedAt,
                    accumulatedTrial = statData.accumulatedTrial,
                    webSocketOpenedLatency = currentTimeMillis() - statData.connectionStartedAt,
                    logiReceivedLatency = null,
                    e = e,
                ),
            )
    }

    data class WsOpened(
        private val statData: WebSocketStatData.WsOpenedStatData,
    ) : WebSocketStatCollectorState {
        /**
         * The logi latency is measured from the connection start, not from the open, so it
         * includes the open time. For example, a start at 1000, an open at 1150 and a connect at
         * 1400 give 150 and 400.
         */
        fun markConnected(): Connected =
            Connected(
                WebSocketStatData.ConnectedStatData(
                    hostUrl = statData.hostUrl,
                    connectionId = statData.connectionId,
                    connectionStartedAt = statData.connectionStartedAt,
                    accumulatedTrial = statData.accumulatedTrial,
                    webSocketOpenedLatency = statData.webSocketOpenedLatency,
                    logiReceivedLatency = (currentTimeMillis() - statData.connectionStartedAt),
                    dnsLookUpResult = statData.dnsLookUpResult,
                ),
            )

        /**
         * Failing after the open keeps the recorded open latency and stores the elapsed time to
         * the failure as the logi latency.
         */
        fun failConnection(e: SendbirdException): ConnectionFailed =
            ConnectionFailed(
                WebSocketStatData.ConnectionFailedStatData(
                    hostUrl = statData.hostUrl,
                    connectionId = statData.connectionId,
                    connectionStartedAt = statData.connectionStartedAt,
                    accumulatedTrial = statData.accumulatedTrial,
                    webSocketOpenedLatency = statData.webSocketOpenedLatency,
                    logiReceivedLatency = (currentTimeMillis() - statData.connectionStartedAt),
                    e = e,
                ),
            )
    }

    data class Connected(
        private val statData: WebSocketStatData.ConnectedStatData,
    ) : WebSocketStatCollectorState {
        /**
         * Returns null unless both the start time and the open latency are positive, so an open
         * latency of 0 ms records nothing. A success over fallback DNS still carries a code and a
         * message.
         */
        private fun createStat(): DefaultStat? {
            return if (statData.connectionStartedAt > 0 && statData.webSocketOpenedLatency > 0) {
                WebSocketConnectionStat(
                    connectionId = statData.connectionId,
                    wsHost = statData.hostUrl,
                    isSucceeded = true,
                    wsOpenLatency = statData.webSocketOpenedLatency,
                    accumulatedTrial = statData.accumulatedTrial,
                    logiReceivedLatency = statData.logiReceivedLatency,
                    // Code reported when the connection only succeeded through the fallback DNS
                    failedCode =
                        if (statData.dnsLookUpResult == DnsLookUpResult.SUCCEEDED_WITH_FALLBACK_DNS) {
                            800210
                        } else {
                            null
                        },
                    failedMessage =
                        if (statData.dnsLookUpResult == DnsLookUpResult.SUCCEEDED_WITH_FALLBACK_DNS) {
                            "WebSocket connection succeeded with fallback DNS"
                        } else {
                            null
                        },
                )
            } else {
                null
            }
        }

        override fun onStateChanged(webSocketStatCollector: WebSocketStatCollector) {
            super.onStateChanged(webSocketStatCollector)
            // Adds the stat without flushing, unlike the failed and disconnected states.
            createStat()?.let { webSocketStatCollector.addStat(it) }
        }

        fun disconnect(
            errorCode: Int,
            reason: String,
        ): Disconnected =
            Disconnected(
                WebSocketStatData.DisconnectedStatData(
                    hostUrl = statData.hostUrl,
                    connectionId = statData.connectionId,
                    errorCode = errorCode,
                    reason = reason,
                ),
            )
    }

    data class ConnectionFailed(
        private val statData: WebSocketStatData.ConnectionFailedStatData,
    ) : WebSocketStatCollectorState {
        /**
         * Uses the same positivity guard as Connected; the code and message come from the
         * exception.
         */
        private fun createStat(): DefaultStat? {
            return if (statData.connectionStartedAt > 0 &&
                statData.webSocketOpenedLatency > 0
            ) {
                WebSocketConnectionStat(
                    connectionId = statData.connectionId,
                    wsHost = statData.hostUrl,
                    isSucceeded = false,
                    wsOpenLatency = statData.webSocketOpenedLatency,
                    accumulatedTrial = statData.accumulatedTrial,
                    logiReceivedLatency = statData.logiReceivedLatency,
                    failedCode = statData.e.code,
                    failedMessage = statData.e.message,
                )
            } else {
                null
            }
        }

        override fun onStateChanged(webSocketStatCollector: WebSocketStatCollector) {
            super.onStateChanged(webSocketStatCollector)
            createStat()?.let { webSocketStatCollector.addStat(it) }
            // The flush runs after addStat, so the failure stat is part of what gets flushed.
            webSocketStatCollector.flush()
        }

        /**
         * Keeps the connection id and raises the trial count by one, so a second failed attempt
         * starts its retry at trial 3.
         */
        fun toIdle(): Idle =
            Idle(
                WebSocketStatData.IdleStatData(
                    hostUrl = statData.hostUrl,
                    connectionId = statData.connectionId,
                    accumulatedTrial = statData.accumulatedTrial + 1,
                ),
            )
    }

    data class Disconnected(
        private val statData: WebSocketStatData.DisconnectedStatData,
    ) : WebSocketStatCollectorState {
        /**
         * Unlike the other states, this has no guard, so a disconnect is always recorded.
         */
        private fun createStat(): DefaultStat =
            WebSocketDisconnectedStat(
                closeCode = statData.errorCode,
                closeReason = statData.reason,
            )

        override fun onStateChanged(webSocketStatCollector: WebSocketStatCollector) {
            super.onStateChanged(webSocketStatCollector)
            webSocketStatCollector.addStat(createStat())
            webSocketStatCollector.flush()
        }

        /**
         * Starts a new sequence with a fresh UUID and trial 1, while Idle.startConnection takes
         * its host from its own argument.
         */
        fun toIdle(): Idle =
            Idle(
                WebSocketStatData.IdleStatData(
                    hostUrl = statData.hostUrl,
                    connectionId = UUID.randomUUID().toString(),
                    accumulatedTrial = 1,
                ),
            )
    }
}
