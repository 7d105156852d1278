/*
 * Holds a pending file or multiple-files message with its channel and a two-sided handler, and
 * routes each send result to the success or failure callback. onFileMessageSent receives an
 * Either: a left value carries the sent message and a right value carries the error. It passes the
 * channel, that value and a handler chosen from the pending message's kind to the matching
 * callback.
 */
package com.sendbird.android.internal.message

import com.sendbird.android.auth.internal.utils.Either
import com.sendbird.android.channel.BaseChannel
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.internal.log.Logger
import com.sendbird.android.message.BaseFileMessage
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.MultipleFilesMessage

internal open class FileMessageBaseData<T>(
    val channel: BaseChannel,
    val pendingMessage: BaseFileMessage,
    private val handler: Either<*, *>,
    private val onSendMessageSucceeded: (BaseChannel, BaseMessage?, Boolean, T?) -> Unit,
    private val onSendMessageFailed: (BaseChannel, BaseFileMessage, SendbirdException?, T?) -> Unit,
) {
    // The handler side is chosen by the kind of the pending message.
    fun onFileMessageSent(
        result: Either<BaseMessage?, SendbirdException?>,
        fromFallbackApi: Boolean,
    ) {
        Logger.e("onFileMessageSent(result: $result, fromFallbackApi: $fromFallbackApi)")
        when (result) {
            is Either.Left -> {
                // For example, a FileMessage pending message gets handler.left, a
                // MultipleFilesMessage gets handler.right, and any other kind gets null before the
                // cast to T.
                onSendMessageSucceeded(
                    channel,
                    result.value,
                    fromFallbackApi,
                    when (pendingMessage) {
                        is FileMessage -> handler.left
                        is MultipleFilesMessage -> handler.right
                        else -> null
                    } as? T,
                )
            }

            is Either.Right -> {
                // On failure the pending message itself is reported, together with the right-side
                // error, which may be null.
                onSendMessageFailed(
                    channel,
                    pendingMessage,
                    result.value,
                    when (pendingMessage) {
                        is FileMessage -> handler.left
                        is MultipleFilesMessage -> handler.right
                        else -> null
                    } as? T,
                )
            }
        }
    }
}
