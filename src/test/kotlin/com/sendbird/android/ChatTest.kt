/*
 * Runs a seller-to-buyer exchange through SendbirdChat in one process, starting from a store that
 * ChatStore.clear has emptied. The seller connects, creates a group channel with the buyer that
 * carries advert JSON in its data, and sends a message. The buyer then connects and lists channels
 * by latest message. The buyer's single channel shows one unread message and the same data, and
 * its previous-message query returns the text. After markAsRead, the total unread count is zero.
 * Each callback's result is read right after its call, so these callbacks must run before the call
 * returns.
 */
package com.sendbird.android

import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.channel.query.GroupChannelListQueryOrder
import com.sendbird.android.params.GroupChannelCreateParams
import com.sendbird.android.params.GroupChannelListQueryParams
import com.sendbird.android.params.InitParams
import com.sendbird.android.params.PreviousMessageListQueryParams
import com.sendbird.android.params.UserMessageCreateParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /** What the seller sends in a conversation the buyer lists (as ChannelsRepository queries it) and reads. */
    @Test
    fun messageSentByOneUserIsListedAndReadByTheOther() {
        ChatStore.clear()
        SendbirdChat.init(InitParams("app", RuntimeEnvironment.getApplication()))
        SendbirdChat.connect("seller", null, null)
        var channel: GroupChannel? = null
        GroupChannel.createChannel(GroupChannelCreateParams(listOf("buyer"), data = "{\"advertId\":\"42\"}")) { c, _ -> channel = c }
        channel!!.sendUserMessage(UserMessageCreateParams("Still available"), null)

        SendbirdChat.connect("buyer", null, null)
        val query = GroupChannel.createMyGroupChannelListQuery(
            GroupChannelListQueryParams(order = GroupChannelListQueryOrder.LATEST_LAST_MESSAGE, limit = 10)
        )
        var listed: List<GroupChannel>? = null
        query.next { channels, _ -> listed = channels }
        // single fails if the buyer sees no channel or more than one.
        val mine = listed!!.single()
        assertEquals(1, mine.unreadMessageCount)
        assertEquals("{\"advertId\":\"42\"}", mine.data)

        var texts: List<String>? = null
        mine.createPreviousMessageListQuery(PreviousMessageListQueryParams()).load { messages, _ ->
            texts = messages?.map { it.message }
        }
        assertEquals(listOf("Still available"), texts)
        mine.markAsRead(null)
        // Starts at -1, so a callback that never runs fails the zero check instead of passing.
        var total = -1
        SendbirdChat.getTotalUnreadMessageCount { count, _ -> total = count }
        assertEquals(0, total)
        assertNotNull(mine.lastMessage)
    }
}
