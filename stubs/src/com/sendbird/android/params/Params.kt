// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.params

import android.content.Context
import com.sendbird.android.channel.query.GroupChannelListQueryOrder
import java.io.File

class InitParams(val appId: String, val context: Context)

data class GroupChannelListQueryParams(
    val limit: Int = 20,
    val order: GroupChannelListQueryOrder = GroupChannelListQueryOrder.LATEST_LAST_MESSAGE
)

data class GroupChannelCreateParams(
    val userIds: List<String>,
    val isDistinct: Boolean = true,
    val name: String = "",
    val data: String = "",
    val customType: String = ""
)

data class PreviousMessageListQueryParams(val limit: Int = 20, val reverse: Boolean = false)

data class UserMessageCreateParams(
    val message: String,
    val data: String = "",
    val customType: String = "",
    val mentionedUserIds: List<String> = emptyList(),
    val parentMessageId: Long = 0
)

/**
 * A file to send: a local [file], or an already uploaded [fileUrl] with its name, type and size.
 */
data class FileMessageCreateParams(
    val file: File? = null,
    val fileUrl: String? = null,
    val fileName: String? = null,
    val mimeType: String? = null,
    val fileSize: Int? = null,
    val data: String = "",
    val customType: String = ""
)

/**
 * Which notification templates to list: the keys (all when null), page size and order.
 */
data class NotificationTemplateListParams(
    val keys: List<String>? = null,
    val limit: Int = 20,
    val reverse: Boolean = false
)
