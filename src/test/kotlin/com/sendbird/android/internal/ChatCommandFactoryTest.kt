/*
 * Checks ChatCommandFactory.createCommand, which reads a socket frame as a four-letter code
 * followed by a JSON body. A MESG frame becomes a ReceivedUserMessageCommand whose fields come
 * from the JSON, including the nested user id. A READ frame becomes a ReadAckCommand when it has
 * req_id, and a ReadEventCommand otherwise. An unknown code or a body that is not valid JSON gives
 * null rather than an exception.
 */
package com.sendbird.android.internal

import com.sendbird.android.internal.command.ChatCommandFactory
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.internal.network.commands.ws.ReadAckCommand
import com.sendbird.android.internal.network.commands.ws.ReadEventCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedUserMessageCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatCommandFactoryTest {
    private val factory = ChatCommandFactory(SendbirdContext("app", RuntimeEnvironment.getApplication()))

    @Test
    fun socketMessageIsParsedAndEncodedBack() {
        val wire = """MESG{"channel_url":"c1","msg_id":7,"message":"Hello","user":{"user_id":"seller"}}"""
        val command = factory.createCommand(wire) as ReceivedUserMessageCommand
        assertEquals("c1", command.channelUrl)
        assertEquals(7L, command.messageId)
        assertEquals("Hello", command.message)
        assertEquals("seller", command.senderId)
        // A round trip: encoding gives back exactly the frame that was parsed, field order
        // included.
        assertEquals(wire, command.encode())
    }

    @Test
    fun readIsAnAckOnlyWithRequestIdAndUnknownOrBrokenCommandsAreDropped() {
        assertTrue(factory.createCommand("""READ{"req_id":"r1","channel_url":"c1"}""") is ReadAckCommand)
        assertTrue(factory.createCommand("""READ{"channel_url":"c1","user_id":"u"}""") is ReadEventCommand)
        assertNull(factory.createCommand("""ZZZZ{}"""))
        assertNull(factory.createCommand("""MESG{not json"""))
    }
}
