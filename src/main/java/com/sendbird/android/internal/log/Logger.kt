/*
 * Short logging calls for the chat code, each forwarding to one method of the auth module's logger
 * with the default tag or a given one.
 */
package com.sendbird.android.internal.log

import com.sendbird.android.auth.log.Logger as AuthLogger

/**
 * The chat module's short logging calls, written through the auth module's logger.
 */
internal object Logger {
    fun d(message: String?) = AuthLogger.logDebugDefault(message)

    fun debug(message: String?) = AuthLogger.logDebugDefault(message)

    fun dev(message: String) = AuthLogger.logDevDefault(message)

    fun devt(tag: PredefinedTag, message: String) = AuthLogger.logDevTagged(tag.tag(), message)

    fun e(message: String?) = AuthLogger.logErrorDefault(message)

    fun error(message: String?) = AuthLogger.logErrorDefault(message)

    fun exception(throwable: Throwable?) = AuthLogger.logErrorThrowableDefault(throwable)

    /**
     * The message and the throwable's text are joined by a newline. An empty throwable text is
     * dropped, leaving just the message, and a null message leaves just the throwable text.
     */
    fun w(message: String?, throwable: Throwable? = null) =
        AuthLogger.logWarnDefault(listOfNotNull(message, AuthLogger.throwableToString(throwable).ifEmpty { null }).joinToString("\n"))

    fun warn(message: String?) = AuthLogger.logWarnDefault(message)
}
