// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.exception

/**
 * An error of the chat, with its code.
 */
open class SendbirdException(message: String?, cause: Throwable? = null, val code: Int = 0) : Exception(message, cause) {
    constructor(message: String?, code: Int) : this(message, null, code)
    constructor(cause: Throwable) : this(cause.message, cause, 0)

    companion object {
        const val ERR_INVALID_PARAMETER = 400111
        const val ERR_MALFORMED_DATA = 800130
        const val ERR_CONNECTION_REQUIRED = 800101
        const val ERR_NOT_FOUND = 400201
    }
}

class SendbirdInvalidArgumentsException(message: String?) : SendbirdException(message, ERR_INVALID_PARAMETER)

class SendbirdMalformedDataException(message: String?) : SendbirdException(message, ERR_MALFORMED_DATA)
