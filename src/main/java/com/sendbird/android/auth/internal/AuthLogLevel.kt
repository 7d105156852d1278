package com.sendbird.android.auth.internal

/**
 * The log levels an app can choose.
 */
enum class AuthLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE
}
