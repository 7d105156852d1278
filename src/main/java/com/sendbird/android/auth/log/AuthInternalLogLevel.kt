package com.sendbird.android.auth.log

import com.sendbird.android.auth.internal.AuthLogLevel

/**
 * The SDK's log levels, lowest first; a message passes when its order is at least the minimum's.
 */
enum class AuthInternalLogLevel(val order: Int) {
    INTERNAL(0),
    VERBOSE(1),
    DEV(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    NONE(7);

    companion object {
        fun from(level: AuthLogLevel): AuthInternalLogLevel = when (level) {
            AuthLogLevel.VERBOSE -> VERBOSE
            AuthLogLevel.DEBUG -> DEBUG
            AuthLogLevel.INFO -> INFO
            AuthLogLevel.WARN -> WARN
            AuthLogLevel.ERROR -> ERROR
            AuthLogLevel.NONE -> NONE
        }
    }
}
