/*
 * Supplies fixed log tags; DB returns its string through tag().
 */
package com.sendbird.android.internal.log

enum class PredefinedTag(private val value: String) {
    DB("Sendbird-DB");

    fun tag(): String = value
}
