package com.sendbird.android.auth.log

import com.sendbird.android.auth.internal.AuthLogLevel
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Internal logging facade. Gates messages by [minLevel] and dispatches them to all
 * registered [writers].
 *
 * The Default variants use [defaultTag], the variants without a suffix take a
 * [PredefinedTag], and the Tagged variants accept a plain string tag for custom tags.
 */
object Logger {
    var minLevel: AuthInternalLogLevel = AuthInternalLogLevel.WARN
        private set

    private val writers = mutableListOf<LogWriter>()
    private val defaultTag = PredefinedTag.DEFAULT

    /** When true, each log message is prefixed with `[HH:mm:ss.SSS ClassName:method():line]`. */
    private var includeCallerInfo = true

    private val ignoredClassNames = setOf(
        Logger::class.java.name,
    )

    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    /** Sets the minimum log level. [AuthInternalLogLevel.INTERNAL] is treated as [AuthInternalLogLevel.VERBOSE]. */
    fun setInternalLevel(level: AuthInternalLogLevel) {
        // After this mapping minLevel never holds INTERNAL when set through this method.
        minLevel = if (level == AuthInternalLogLevel.INTERNAL) AuthInternalLogLevel.VERBOSE else level
    }

    /** Convenience overload — converts [level] to [AuthInternalLogLevel] via [AuthInternalLogLevel.from]. */
    fun setLevel(level: AuthLogLevel) {
        setInternalLevel(AuthInternalLogLevel.from(level))
    }

    /**
     * Initializers and init blocks run in declaration order, so writers, declared above, already exists
     * here. AndroidLogWriter is registered on first access to Logger.
     */
    init {
        writers.add(AndroidLogWriter())
    }

    /** Logs [msg] at [AuthInternalLogLevel.INTERNAL] with the default tag. */
    @JvmStatic
    fun logInternalDefault(msg: String) {
        logInternal(defaultTag, msg)
    }

    /** Logs [msg] at [AuthInternalLogLevel.INTERNAL]. */
    @JvmStatic
    fun logInternal(tag: PredefinedTag, msg: String) {
        val internalLevel = AuthInternalLogLevel.INTERNAL
        if (isLoggable(internalLevel)) {
            dispatch(tag.tag(), internalLevel, msg)
        }
    }

    /** Verbose-level log with the default tag. Displayed when [minLevel] allows VERBOSE. */
    @JvmStatic
    fun logVerboseDefault(format: String, vararg args: Any?) {
        logVerbose(defaultTag, format, *args)
    }

    /** Verbose-level log. Displayed when [minLevel] allows VERBOSE. */
    fun logVerbose(tag: PredefinedTag, format: String, vararg args: Any?) {
        logVerboseTagged(tag.tag(), format, *args)
    }

    /**
     * Verbose-level log with a custom [tag].
     *
     * @param tag  Custom tag string (non-null).
     * @param format Message format string.
     * @param args Optional format arguments.
     */
    fun logVerboseTagged(tag: String, format: String, vararg args: Any?) {
        val internalLevel = AuthInternalLogLevel.VERBOSE
        if (isLoggable(internalLevel)) {
            // Formatting happens only when args are given, so a message containing a literal '%'
            // and no args is written as it is. With args, a malformed format throws to the caller.
            val msg = if (args.isNotEmpty()) String.format(format, *args) else format
            dispatch(tag, internalLevel, msg)
        }
    }

    /** Dev-level log with the default tag. */
    @JvmStatic
    fun logDevDefault(format: String, vararg args: Any?) {
        logDev(defaultTag, format, *args)
    }

    /** Dev-level log. */
    fun logDev(tag: PredefinedTag, format: String, vararg args: Any?) {
        logDevTagged(tag.tag(), format, *args)
    }

    /**
     * Dev-level log with a custom [tag].
     *
     * @param tag  Custom tag string.
     * @param format Message format string.
     * @param args Optional format arguments.
     */
    fun logDevTagged(tag: String, format: String, vararg args: Any?) {
        val internalLevel = AuthInternalLogLevel.DEV
        if (isLoggable(internalLevel)) {
            val msg = if (args.isNotEmpty()) String.format(format, *args) else format
            dispatch(tag, internalLevel, msg)
        }
    }

    /** Converts [throwable] to a string and emits it at DEV level with the default tag. */
    @JvmStatic
    fun logDevThrowableDefault(throwable: Throwable?) {
        logDevThrowable(defaultTag, throwable)
    }

    /** Converts [throwable] to a string and emits it at DEV level. */
    @JvmStatic
    fun logDevThrowable(tag: PredefinedTag, throwable: Throwable?) {
        logDevThrowableTagged(tag.tag(), throwable)
    }

    /** Converts [throwable] to a string and emits it via [logDevTagged]. */
    @JvmStatic
    fun logDevThrowableTagged(tag: String, throwable: Throwable?) {
        // A null throwable becomes an empty string, so only the caller prefix is written.
        logDevTagged(tag, throwableToString(throwable))
    }

    /** Default-tagged INFO log. */
    @JvmStatic
    fun logInfoDefault(s: String?, vararg args: Any?) {
        logInfo(defaultTag, s, *args)
    }

    /** INFO-level log. */
    @JvmStatic
    fun logInfo(tag: PredefinedTag, s: String?, vararg args: Any?) {
        logInfoTagged(tag.tag(), s, *args)
    }

    /**
     * INFO-level log with a custom [tag]. Applies `String.format` when [args] is non-empty.
     *
     * @param tag  Custom tag string.
     * @param s    Message format string.
     * @param args Optional format arguments.
     */
    @JvmStatic
    fun logInfoTagged(tag: String, s: String?, vararg args: Any?) {
        val internalLevel = AuthInternalLogLevel.INFO
        if (isLoggable(internalLevel)) {
            // A null message with args skips formatting, and dispatch writes it as an empty
            // string.
            val msg = if (args.isNotEmpty() && s != null) String.format(s, *args) else s
            dispatch(tag, internalLevel, msg)
        }
    }

    /**
     * Emits only the pair with the lowest [AuthInternalLogLevel.order] among [logs] that pass
     * [isLoggable]. All other pairs — including those suppressed by level gating — are discarded.
     *
     * @param tag  Log tag to pass to [dispatch].
     * @param logs One or more (level, message) pairs to consider. When multiple share the lowest
     *             order, only the first in list order is emitted.
     */
    fun logLowestLevel(tag: PredefinedTag, vararg logs: Pair<AuthInternalLogLevel, String?>) {
        // Filtering comes before picking the minimum, so a suppressed lower-order pair never hides
        // a loggable higher-order one. Empty or fully suppressed input writes nothing, and
        // minByOrNull keeps the first of equal orders.
        logs.filter { isLoggable(it.first) }
            .minByOrNull { it.first.order }
            ?.let { dispatch(tag.tag(), it.first, it.second) }
    }

    /** Default-tagged WARN log. */
    @JvmStatic
    fun logWarnDefault(s: String?) {
        logWarn(defaultTag, s)
    }

    /** WARN-level log. Only displayed when [minLevel] allows WARN (the default). */
    @JvmStatic
    fun logWarn(tag: PredefinedTag, s: String?) {
        logWarnTagged(tag.tag(), s)
    }

    /**
     * WARN-level log with a custom [tag].
     *
     * @param tag Custom tag string.
     * @param s   Warning message.
     */
    @JvmStatic
    fun logWarnTagged(tag: String, s: String?) {
        dispatch(tag, AuthInternalLogLevel.WARN, s)
    }

    /** Default-tagged DEBUG log. */
    @JvmStatic
    fun logDebugDefault(s: String?) {
        logDebug(defaultTag, s)
    }

    /** Default-tagged DEBUG log with format arguments. */
    @JvmStatic
    fun logDebugDefaultFormat(s: String?, vararg args: Any?) {
        logDebugFormat(defaultTag, s, *args)
    }

    /** Converts [throwable] to a string and emits it via the default-tagged [logDebugThrowable]. */
    @JvmStatic
    fun logDebugThrowableDefault(throwable: Throwable?) {
        logDebugThrowable(defaultTag, throwable)
    }

    /** DEBUG-level log. Shown when [minLevel] allows DEBUG. */
    @JvmStatic
    fun logDebug(tag: PredefinedTag, s: String?) {
        logDebugTagged(tag.tag(), s)
    }

    /** DEBUG log with [String.format] applied to [s] and [args]. */
    @JvmStatic
    fun logDebugFormat(tag: PredefinedTag, s: String?, vararg args: Any?) {
        logDebugFormatTagged(tag.tag(), s, *args)
    }

    /** Converts [throwable] to a string and emits it at DEBUG level. */
    @JvmStatic
    fun logDebugThrowable(tag: PredefinedTag, throwable: Throwable?) {
        logDebugThrowableTagged(tag.tag(), throwable)
    }

    /**
     * DEBUG-level log with a custom [tag].
     *
     * @param tag Custom tag string.
     * @param s   Debug message.
     */
    @JvmStatic
    fun logDebugTagged(tag: String, s: String?) {
        dispatch(tag, AuthInternalLogLevel.DEBUG, s)
    }

    /**
     * DEBUG-level log with a custom [tag] and [String.format] applied to [s] and [args].
     *
     * @param tag  Custom tag string.
     * @param s    Message format string.
     * @param args Optional format arguments.
     */
    @JvmStatic
    fun logDebugFormatTagged(tag: String, s: String?, vararg args: Any?) {
        val internalLevel = AuthInternalLogLevel.DEBUG
        if (isLoggable(internalLevel)) {
            val msg = if (args.isNotEmpty() && s != null) String.format(s, *args) else s
            dispatch(tag, internalLevel, msg)
        }
    }

    /**
     * Converts [throwable] to a string and emits it via [logDebugTagged].
     *
     * @param tag       Custom tag string.
     * @param throwable Throwable to serialize and log.
     */
    @JvmStatic
    fun logDebugThrowableTagged(tag: String, throwable: Throwable?) {
        logDebugTagged(tag, throwableToString(throwable))
    }

    /** Default-tagged ERROR log. */
    @JvmStatic
    fun logErrorDefault(s: String?) {
        logError(defaultTag, s)
    }

    /** Default-tagged ERROR log that serializes [throwable] via [logErrorThrowable]. */
    @JvmStatic
    fun logErrorThrowableDefault(throwable: Throwable?) {
        logErrorThrowable(defaultTag, throwable)
    }

    /** ERROR-level log. */
    @JvmStatic
    fun logError(tag: PredefinedTag, s: String?) {
        logErrorTagged(tag.tag(), s)
    }

    /** Converts [throwable] to a string and emits it at ERROR level, including stack trace. */
    @JvmStatic
    fun logErrorThrowable(tag: PredefinedTag, throwable: Throwable?) {
        logErrorThrowableTagged(tag.tag(), throwable)
    }

    /**
     * ERROR-level log with a custom [tag].
     *
     * @param tag Custom tag string.
     * @param s   Error message.
     */
    @JvmStatic
    fun logErrorTagged(tag: String, s: String?) {
        dispatch(tag, AuthInternalLogLevel.ERROR, s)
    }

    /**
     * Converts [throwable] to a string and emits it via [logErrorTagged], including stack trace.
     *
     * @param tag       Custom tag string.
     * @param throwable Throwable to serialize and log.
     */
    @JvmStatic
    fun logErrorThrowableTagged(tag: String, throwable: Throwable?) {
        logErrorTagged(tag, throwableToString(throwable))
    }

    /** Converts [throwable] to a string via stack trace. Returns empty string for null. */
    fun throwableToString(throwable: Throwable?): String =
        throwable?.let(::stackTraceToString).orEmpty()

    /** Serializes [throwable] to a full stack-trace string; returns an empty string when it or any cause is an UnknownHostException. */
    private fun stackTraceToString(throwable: Throwable): String {
        var t: Throwable? = throwable
        while (t != null) {
            // The whole cause chain is checked first, so an UnknownHostException at any depth
            // makes the result an empty string and no part of the trace is written.
            if (t is UnknownHostException) return ""
            t = t.cause
        }
        return StringWriter().let { sw ->
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            // PrintWriter buffers its output, so it is flushed before the StringWriter is read.
            pw.flush()
            sw.toString()
        }
    }

    /** Returns true when [level] passes the current [minLevel] filter. */
    fun isLoggable(level: AuthInternalLogLevel): Boolean {
        // A level passes when its order is at least the order of minLevel. Equal orders pass.
        return level.order >= minLevel.order
    }

    /** Optionally prefixes [s] with [callerInfo], then forwards it to every [LogWriter]. */
    private fun dispatch(tag: String, level: AuthInternalLogLevel, s: String?) {
        // The WARN, DEBUG and ERROR entry points don't check the level themselves, so this check
        // is the only gate for them. The formatted variants check earlier as well, which skips
        // String.format for suppressed messages.
        if (isLoggable(level)) {
            for (writer in writers) {
                // The caller prefix is built inside the loop, so every writer gets its own stack
                // walk and timestamp.
                val message = if (includeCallerInfo) {
                    // When no caller frame is found, callerInfo() is empty, so the message still
                    // starts with a single space.
                    callerInfo() + " " + (s ?: "")
                } else {
                    s ?: ""
                }
                writer.write(level, tag, message)
            }
        }
    }

    /** Returns a `[HH:mm:ss.SSS ClassName:method():line]` prefix for the caller frame, or empty string if not found. */
    private fun callerInfo(): String {
        return callerLocation(Thread.currentThread().stackTrace).orEmpty()
    }

    /**
     * Walks [stackTraceElements] to find the first frame after a Logger frame that is outside
     * Logger and [ignoredClassNames]. Returns `null` if no such caller is found.
     */
    private fun callerLocation(stackTraceElements: Array<StackTraceElement>): String? {
        val loggerClassName = Logger::class.java.name
        var callerFrame: StackTraceElement? = null
        var sawLoggerFrame = false

        for (frame in stackTraceElements) {
            val className = frame.className
            // Frames before the first Logger frame, such as Thread.getStackTrace and VM frames,
            // are skipped until this flag is set.
            if (className.contains(loggerClassName, ignoreCase = true)) {
                sawLoggerFrame = true
            }

            if (!sawLoggerFrame) {
                continue
            }
            // Names that start with Logger's name also cover its nested and lambda classes (for
            // example "...Logger$..."). The first frame outside these is the code that called the
            // logging method.
            if (className.startsWith(loggerClassName) || className in ignoredClassNames) {
                continue
            }
            callerFrame = frame
            break
        }

        val frame = callerFrame ?: return null
        val className = frame.className
        val tokens = className.split(".")
        // Only the package prefix is dropped. "com.example.Foo$Bar" becomes "Foo$Bar".
        val shortClassName = tokens[tokens.size - 1]

        // The result looks like "[14:03:07.125 Foo:bar():42]". The line number is negative when
        // the frame has no line information.
        return "[${synchronized(timeFormat) { timeFormat.format(System.currentTimeMillis()) }} $shortClassName:${frame.methodName}():${frame.lineNumber}]"
    }
}
