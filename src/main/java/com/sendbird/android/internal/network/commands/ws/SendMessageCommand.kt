/*
 * Turns a pending message, its channel and the create params into SendFileMessageCommand or
 * SendUserMessageCommand objects, and runs the matching request through the context's request
 * queue. The create functions only copy fields: params supply content and options, while the
 * pending message and channel supply identifiers and file details. For user messages, the command
 * may carry a fallback handler that sends a SendUserMessageRequest through
 * executeUserMessageCommand. Both execute functions wrap any exception thrown while getting the
 * response in SendbirdException, and throw the error held by a Failure response.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.Response
import com.sendbird.android.auth.network.commands.ws.CommandFallbackApiHandler
import com.sendbird.android.channel.BaseChannel
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.internal.message.FileMessageSendData
import com.sendbird.android.internal.message.MultipleFilesMessageSendData
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.internal.network.commands.api.message.SendFileMessageRequest
import com.sendbird.android.internal.network.commands.api.message.SendUserMessageRequest
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.MultipleFilesMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.MultipleFilesMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams

/**
 * Returns null when neither the upload result nor params holds a file URL, so no command is built.
 * Upload info that is present is sent as is. Otherwise one entry is assembled from fileUrl and the
 * pending FileMessage. For example, with no upload info and params.fileUrl set, the list holds one
 * entry built from that URL with a null second argument.
 */
internal fun createFileMessageCommand(
    fileMessageSendData: FileMessageSendData,
    params: FileMessageCreateParams
): SendFileMessageCommand? {
    val uploadableFileInfo = fileMessageSendData.e()
    // The uploaded file's URL takes precedence over the one given in params
    val fileUrl = uploadableFileInfo.uploadableFileUrlInfo?.fileUrl ?: params.fileUrl
    return fileUrl?.let {
        val channel = fileMessageSendData.a()
        // The cast throws ClassCastException unless this is a FileMessage.
        val fileMessage = fileMessageSendData.b() as FileMessage
        SendFileMessageCommand(
            requestId = fileMessage.G(),
            replyToken = fileMessage.C(),
            channelUrl = channel.x(),
            message = params.message,
            data = params.data,
            customType = params.customType,
            mentionType = params.mentionType,
            mentionedUserIds = params.mentionedUserIds,
            pushNotificationDeliveryOption = params.pushNotificationDeliveryOption,
            metaArrays = params.metaArrays,
            appleCriticalAlertOptions = params.appleCriticalAlertOptions,
            replyToChannel = params.replyToChannel,
            isPinnedMessage = params.isPinnedMessage,
            fileSize = fileMessage.G0(),
            uploadableFileUrls = listOf(
                uploadableFileInfo.uploadableFileUrlInfo ?: UploadableFileUrlInfo(
                    fileUrl,
                    null,
                    fileMessage.E0(),
                    fileMessage.G0(),
                    fileMessage.C0(),
                    fileMessage.I0()
                )
            ),
            pollId = params.pollId
        )
    }
}

/**
 * Text is fixed to null for this kind of message. fileSize is taken from the first kept upload
 * entry, so at least one must remain, or first() throws NoSuchElementException.
 */
internal fun createMultipleFilesMessageCommand(
    multipleFilesMessageSendData: MultipleFilesMessageSendData,
    params: MultipleFilesMessageCreateParams
): SendFileMessageCommand {
    val channel = multipleFilesMessageSendData.a()
    val multipleFilesMessage = multipleFilesMessageSendData.b() as MultipleFilesMessage
    // Entries without uploadableFileUrlInfo are dropped, so the list order follows the params list
    // with those gaps removed.
    val uploadableFileUrls = params.uploadableFileInfoList.mapNotNull { it.uploadableFileUrlInfo }
    return SendFileMessageCommand(
        requestId = multipleFilesMessage.G(),
        replyToken = multipleFilesMessage.C(),
        channelUrl = channel.x(),
        message = null,
        data = params.data,
        customType = params.customType,
        mentionType = params.mentionType,
        mentionedUserIds = params.mentionedUserIds,
        pushNotificationDeliveryOption = params.pushNotificationDeliveryOption,
        metaArrays = params.metaArrays,
        appleCriticalAlertOptions = params.appleCriticalAlertOptions,
        replyToChannel = params.replyToChannel,
        isPinnedMessage = params.isPinnedMessage,
        fileSize = uploadableFileUrls.first().fileSize,
        uploadableFileUrls = uploadableFileUrls,
        pollId = params.pollId
    )
}

/**
 * Copies the params into a command keyed by the pending message's requestId. The reply token comes
 * from params.parentMessageId, and isForwardedMessage is always false here. A fallback handler is
 * attached only when params.useFallbackApi is set.
 */
internal fun createUserMessageCommand(
    context: SendbirdContext,
    channel: BaseChannel,
    pendingMessage: UserMessage,
    params: UserMessageCreateParams
): SendUserMessageCommand {
    return SendUserMessageCommand(
        requestId = pendingMessage.requestId,
        replyToken = params.parentMessageId,
        channelUrl = channel.x(),
        message = params.message,
        data = params.data,
        customType = params.customType,
        mentionType = params.mentionType,
        mentionedMessageTemplate = params.mentionedMessageTemplate,
        mentionedUserIds = params.mentionedUserIds,
        pushNotificationDeliveryOption = params.pushNotificationDeliveryOption,
        metaArrays = params.metaArrays,
        translationTargetLanguages = params.translationTargetLanguages,
        isForwardedMessage = false,
        appleCriticalAlertOptions = params.appleCriticalAlertOptions,
        pollId = params.pollId,
        replyToChannel = params.replyToChannel,
        isPinnedMessage = params.isPinnedMessage,
        fallbackApiHandler = if (params.useFallbackApi) {
            // The lambda captures context, channel, pendingMessage and params, so invoking it
            // later resends that same message through the request queue.
            CommandFallbackApiHandler { context.executeUserMessageCommand(channel, pendingMessage, params) }
        } else null
    )
}

/**
 * Hands the request and its requestId to the request queue and returns the answer. Any exception
 * while obtaining the response becomes a SendbirdException. A Success value is converted to a
 * string for ReceivedFileMessageCommand, and a Failure throws what response.b() yields.
 */
@Throws(SendbirdException::class)
fun executeFileMessageCommand(context: SendbirdContext, request: SendFileMessageRequest): ReceivedFileMessageCommand {
    val response = try {
        context.requestQueue.a(request, request.requestId).get()
    } catch (e: Exception) {
        throw SendbirdException(e)
    }
    return when (response) {
        is Response.Success -> ReceivedFileMessageCommand(response.value.toString(), true)
        is Response.Failure -> throw response.b()
    }
}

/**
 * Follows the same flow as executeFileMessageCommand, but builds the SendUserMessageRequest itself
 * from the channel, the message's requestId, the params and this context. Being private, it is
 * reached only through the fallback handler built in createUserMessageCommand.
 */
@Throws(SendbirdException::class)
private fun SendbirdContext.executeUserMessageCommand(
    channel: BaseChannel,
    message: UserMessage,
    params: UserMessageCreateParams
): ReceivedUserMessageCommand {
    val command = try {
        requestQueue.a(
            SendUserMessageRequest(channel.H(), channel.x(), message.requestId, params, this.j()),
            message.requestId
        ).get()
    } catch (e: Exception) {
        throw SendbirdException(e)
    }
    return when (command) {
        is Response.Success -> ReceivedUserMessageCommand(command.value.toString(), true)
        is Response.Failure -> throw command.b()
    }
}
