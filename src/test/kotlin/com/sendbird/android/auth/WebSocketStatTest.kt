package com.sendbird.android.auth

import com.sendbird.android.auth.stat.DefaultStat
import com.sendbird.android.auth.stat.WebSocketConnectionStat
import com.sendbird.android.auth.stat.WebSocketDisconnectedStat
import com.sendbird.android.auth.stat.WebSocketStatCollector
import com.sendbird.android.auth.stat.WebSocketStatCollectorState
import com.sendbird.android.exception.SendbirdException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebSocketStatTest {
    @Test
    fun failedTrialIsReportedAndCountedThenDisconnectFlushesTheConnection() {
        val sent = mutableListOf<List<DefaultStat>>()
        val collector = WebSocketStatCollector { sent.add(it) }
        val started = WebSocketStatCollectorState.Idle().startConnection("wss://ws.test")
        Thread.sleep(5)
        val failed = started.failConnection(SendbirdException("refused", 800120))
        collector.changeState(failed)
        val failure = sent.single().single() as WebSocketConnectionStat
        assertFalse(failure.isSucceeded)
        assertEquals(800120, failure.failedCode)

        val retry = failed.toIdle().startConnection("wss://ws.test")
        Thread.sleep(5)
        val connected = retry.openWebSocket(null).markConnected()
        collector.changeState(connected)
        assertEquals(1, sent.size)
        collector.changeState(connected.disconnect(1000, "bye"))
        val (connection, closed) = sent[1]
        assertEquals(2, (connection as WebSocketConnectionStat).accumulatedTrial)
        assertEquals(WebSocketDisconnectedStat(1000, "bye"), closed)
    }
}
