// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.channel

enum class ChannelType {
    OPEN,
    GROUP
}

/**
 * A channel: its URL, name, data and type.
 */
abstract class BaseChannel internal constructor(
    val url: String,
    val name: String,
    val data: String,
    val customType: String,
    val createdAt: Long,
    val channelType: ChannelType
) {
    val isGroupChannel: Boolean
        get() = channelType == ChannelType.GROUP

    val isOpenChannel: Boolean
        get() = channelType == ChannelType.OPEN
}
