/*
 * Holds one of two values; left and right read either side, giving null when the value is on the
 * other side.
 */
package com.sendbird.android.auth.internal.utils

/**
 * One of two values: [Left] or [Right].
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()

    data class Right<out R>(val value: R) : Either<Nothing, R>()

    val left: L?
        get() = (this as? Left<L>)?.value

    val right: R?
        get() = (this as? Right<R>)?.value
}
