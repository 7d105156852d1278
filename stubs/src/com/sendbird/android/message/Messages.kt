// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.message

import com.sendbird.android.user.User

/**
 * A message of a channel.
 */
abstract class BaseMessage internal constructor(
    val messageId: Long,
    val channelUrl: String,
    val sender: User?,
    val createdAt: Long,
    val requestId: String,
    val message: String,
    val data: String,
    val customType: String,
    val parentMessageId: Long
)

class UserMessage internal constructor(
    messageId: Long, channelUrl: String, sender: User?, createdAt: Long, requestId: String,
    message: String, data: String, customType: String, parentMessageId: Long,
    val mentionedUserIds: List<String>
) : BaseMessage(messageId, channelUrl, sender, createdAt, requestId, message, data, customType, parentMessageId)

/**
 * A message that carries files.
 */
abstract class BaseFileMessage internal constructor(
    messageId: Long, channelUrl: String, sender: User?, createdAt: Long, requestId: String,
    message: String, data: String, customType: String, parentMessageId: Long
) : BaseMessage(messageId, channelUrl, sender, createdAt, requestId, message, data, customType, parentMessageId)

class FileMessage internal constructor(
    messageId: Long, channelUrl: String, sender: User?, createdAt: Long, requestId: String,
    message: String, data: String, customType: String, parentMessageId: Long,
    val url: String,
    val name: String,
    val type: String,
    val size: Int
) : BaseFileMessage(messageId, channelUrl, sender, createdAt, requestId, message, data, customType, parentMessageId)

/**
 * One file of a [MultipleFilesMessage].
 */
data class UploadedFileInfo(val url: String, val fileName: String, val fileType: String, val fileSize: Int)

class MultipleFilesMessage internal constructor(
    messageId: Long, channelUrl: String, sender: User?, createdAt: Long, requestId: String,
    data: String, customType: String, parentMessageId: Long,
    val files: List<UploadedFileInfo>
) : BaseFileMessage(messageId, channelUrl, sender, createdAt, requestId, "", data, customType, parentMessageId)
