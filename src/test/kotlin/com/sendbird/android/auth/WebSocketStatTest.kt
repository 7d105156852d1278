/*
 * Tests WebSocket statistics and a file-message callback. The first test drives
 * WebSocketStatCollectorState from Idle through a failed trial and a successful retry, handing
 * each state to WebSocketStatCollector. The failure is sent at once as one
 * WebSocketConnectionStat, the success is held back, and the disconnect sends the held stat with a
 * trial count of 2, together with a WebSocketDisconnectedStat. The second test builds
 * FileMessageBaseData with a handler wrapped in Either.Left and checks that the sent callback
 * receives that very handler.
 */
package com.sendbird.android.auth

import com.sendbird.android.auth.internal.utils.Either
import com.sendbird.android.auth.stat.DefaultStat
import com.sendbird.android.auth.stat.WebSocketConnectionStat
import com.sendbird.android.auth.stat.WebSocketDisconnectedStat
import com.sendbird.android.auth.stat.WebSocketStatCollector
import com.sendbird.android.auth.stat.WebSocketStatCollectorState
import com.sendbird.android.channel.BaseChannel
import com.sendbird.android.channel.ChannelType
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.handler.FileMessageHandler
import com.sendbird.android.internal.message.FileMessageBaseData
import com.sendbird.android.message.FileMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
        // A few milliseconds pass between the start of the trial and its end.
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
        // The success sends nothing yet, so only the failure batch has gone out.
        assertEquals(1, sent.size)
        collector.changeState(connected.disconnect(1000, "bye"))
        val (connection, closed) = sent[1]
        // The count survives toIdle: one failed trial plus the retry gives 2.
        assertEquals(2, (connection as WebSocketConnectionStat).accumulatedTrial)
        // Compared by value, so the close code and reason must both match.
        assertEquals(WebSocketDisconnectedStat(1000, "bye"), closed)
    }

    /** A sent file message hands the caller's handler back to the completion callback. */
    @Test
    fun sentFileMessageGivesBackTheCallersHandler() {
        val channel = object : BaseChannel("c1", "", "", "", 0L, ChannelType.GROUP) {}
        val pending = FileMessage(1L, "c1", null, 0L, "r1", "", "", "", 0L, "u", "a.jpg", "image/jpeg", 3)
        val handler = FileMessageHandler { _, _ -> }
        var given: FileMessageHandler? = null
        FileMessageBaseData<FileMessageHandler>(channel, pending, Either.Left(handler), { _, _, _, h -> given = h }, { _, _, _, _ -> })
            .onFileMessageSent(Either.Left(pending), false)
        assertSame(handler, given)
    }
}
