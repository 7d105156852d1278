// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android

import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.user.User
import java.util.UUID

/**
 * The chat's data, shared by every user of this process: users, group channels with their
 * members, messages and read marks, blocks and reports.
 */
internal object ChatStore {
    class ChannelRecord(
        val url: String,
        val members: List<User>,
        val name: String,
        val data: String,
        val customType: String,
        val createdAt: Long
    ) {
        val messages = mutableListOf<BaseMessage>()
        val readAt = mutableMapOf<String, Long>()
        val hiddenFor = mutableSetOf<String>()
    }

    data class Report(val reporterId: String, val offendingUserId: String, val channelUrl: String, val category: String, val description: String?)

    private val users = mutableMapOf<String, User>()
    private val channels = linkedMapOf<String, ChannelRecord>()
    val blocked = mutableMapOf<String, MutableSet<String>>()
    val reports = mutableListOf<Report>()
    private var lastMessageId = 0L
    private var lastTime = 0L

    @Synchronized
    fun user(userId: String): User = users.getOrPut(userId) { User(userId) }

    /**
     * Runs [block] for the connected user, or reports that none is connected.
     */
    fun <T> withUser(fail: (SendbirdException) -> Unit, block: (User) -> T): T? {
        val me = SendbirdChat.currentUser
        if (me == null) {
            fail(SendbirdException("Connection required.", SendbirdException.ERR_CONNECTION_REQUIRED))
            return null
        }
        return synchronized(this) { block(me) }
    }

    @Synchronized
    fun channel(url: String): ChannelRecord? = channels[url]

    @Synchronized
    fun channelsOf(userId: String): List<ChannelRecord> =
        channels.values.filter { c -> c.members.any { it.userId == userId } && userId !in c.hiddenFor }

    @Synchronized
    fun createChannel(members: List<User>, distinct: Boolean, name: String, data: String, customType: String,
                      url: String = "sendbird_group_channel_" + UUID.randomUUID()): ChannelRecord {
        val ids = members.map { it.userId }.toSet()
        if (distinct) {
            channels.values.firstOrNull { c -> c.members.map { it.userId }.toSet() == ids }?.let {
                it.hiddenFor.clear()
                return it
            }
        }
        val record = ChannelRecord(url, members, name, data, customType, now())
        channels[record.url] = record
        return record
    }

    @Synchronized
    fun nextMessageId(): Long = ++lastMessageId

    /**
     * A message sent into the channel [url] on behalf of [senderId] by a server (the chat's platform API, as a
     * back office sends it): kept in the channel and handed to every listening handler, the sender's own too.
     */
    fun post(url: String, senderId: String, message: String, data: String): BaseMessage? {
        val (record, posted) = synchronized(this) {
            val record = channels[url] ?: return null
            record to UserMessage(nextMessageId(), url, user(senderId), now(), UUID.randomUUID().toString(), message, data, "", 0, emptyList())
                .also { record.messages.add(it); record.hiddenFor.clear() }
        }
        SendbirdChat.channelHandlers().forEach { it.onMessageReceived(GroupChannel(record), posted) }
        return posted
    }

    /**
     * A clock that never gives the same millisecond twice, so messages keep their order.
     */
    @Synchronized
    fun now(): Long {
        lastTime = maxOf(lastTime + 1, System.currentTimeMillis())
        return lastTime
    }

    @Synchronized
    fun clear() {
        users.clear()
        channels.clear()
        blocked.clear()
        reports.clear()
    }
}
