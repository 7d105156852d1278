/*
 * Sends SDK log lines to an output; the Android writer maps the SDK's eight levels onto Logcat
 * priorities.
 */
package com.sendbird.android.auth.log

/**
 * Where the log lines go.
 */
interface LogWriter {
    fun write(level: AuthInternalLogLevel, tag: String, message: String)
}

/**
 * Writes to Logcat.
 */
class AndroidLogWriter : LogWriter {
    override fun write(level: AuthInternalLogLevel, tag: String, message: String) {
        // INTERNAL and DEV have no Logcat priority of their own, so they share VERBOSE and DEBUG;
        // NONE is written as ERROR.
        val priority = when (level) {
            AuthInternalLogLevel.INTERNAL, AuthInternalLogLevel.VERBOSE -> android.util.Log.VERBOSE
            AuthInternalLogLevel.DEV, AuthInternalLogLevel.DEBUG -> android.util.Log.DEBUG
            AuthInternalLogLevel.INFO -> android.util.Log.INFO
            AuthInternalLogLevel.WARN -> android.util.Log.WARN
            AuthInternalLogLevel.ERROR, AuthInternalLogLevel.NONE -> android.util.Log.ERROR
        }
        android.util.Log.println(priority, tag, message)
    }
}
