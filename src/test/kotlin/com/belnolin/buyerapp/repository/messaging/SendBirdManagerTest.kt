/*
 * Runs a chat conversation about an advert through SendBirdManager from both sides, buyer 2 and
 * seller 1, and checks what each of them sees in the channel list. connect clears the stored
 * messaging session before each login, so switching users starts from nothing. The channel is
 * created directly with the SendBird SDK, with the advert, seller and buyer ids in its data, and
 * is then fetched back through the manager. The order connect, send, query, disconnect, reconnect
 * is needed, because the seller's unread count depends on the message the buyer sent.
 */
package com.belnolin.buyerapp.repository.messaging

import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.channel.query.GroupChannelListQueryOrder
import com.sendbird.android.params.GroupChannelCreateParams
import com.sendbird.android.params.GroupChannelListQueryParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The conversations about adverts, through the app's side of the chat.
 */
@RunWith(RobolectricTestRunner::class)
class SendBirdManagerTest {

    /**
     * The session token is built from the user id with a chat- prefix; blockingGet waits for the
     * connection result.
     */
    private fun connect(userId: String): Boolean {
        AppPreferences.clearMessagingSession()
        return SendBirdManager.connect(SendBirdInput(userId = userId, sessionToken = "chat-$userId")).blockingGet()
    }

    @Test
    fun aConversationIsListedWithItsAdvertAndLastMessageForBothParties() {
        assertTrue(connect("2"))
        // Created while connected as user 2, who is the buyerId in the channel data.
        val channel = SendBirdManager.fetchChannelOrCreate()
        SendBirdManager.sendMessage(channel, SendBirdInput(message = "Is it still available?")).blockingGet()

        // At most 20 channels, ordered by latest last message; single() fails unless the buyer
        // belongs to exactly this one channel.
        val listQuery = GroupChannel.createMyGroupChannelListQuery(GroupChannelListQueryParams(20, GroupChannelListQueryOrder.LATEST_LAST_MESSAGE))
        val buyerView = SendBirdManager.queryChannels(SendBirdInput(channelListQuery = listQuery)).blockingGet().channels!!.single()
        assertEquals("100", buyerView.data?.advertId)
        assertEquals("Is it still available?", buyerView.lastMessage?.text)
        // For user 2, the buyerId in the channel data, isSeller is false.
        assertFalse(buyerView.isSeller)

        SendBirdManager.disconnect(SendBirdInput())
        assertFalse(SendBirdManager.isConnected())
        // After the disconnect, user 1, the sellerId, sees the same channel as its seller, with
        // the buyer's one message still unread.
        assertTrue(connect("1"))
        val sellerQuery = GroupChannel.createMyGroupChannelListQuery(GroupChannelListQueryParams(20, GroupChannelListQueryOrder.LATEST_LAST_MESSAGE))
        val sellerView = SendBirdManager.queryChannels(SendBirdInput(channelListQuery = sellerQuery)).blockingGet().channels!!.single()
        assertTrue(sellerView.isSeller)
        assertEquals(1, sellerView.unreadMessageCount)
        // Looking the channel up by its second user finds the conversation with user 2: its member
        // other than 1 is 2.
        assertEquals("2", SendBirdManager.getChannel(SendBirdInput(secondUser = "2")).blockingGet().channelFromLibrary.members.first { it.userId != "1" }.userId)
    }

    /** The conversation of buyer 2 with seller 1 about advert 100, as the messaging back office opens it. */
    private fun SendBirdManager.fetchChannelOrCreate(): GroupChannel {
        // Set in the SDK's callback. It is read right after createChannel, so the callback must
        // have run by then.
        var created: GroupChannel? = null
        GroupChannel.createChannel(GroupChannelCreateParams(listOf("1"), data = """{"advertId":"100","sellerId":1,"buyerId":2}""")) { channel, _ -> created = channel }
        // Fetched again by its URL, so the returned channel comes through the manager and not
        // straight from the SDK.
        return fetchChannel(SendBirdInput(channelUrl = created!!.url)).blockingGet()
    }
}
