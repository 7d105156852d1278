/*
 * Fixed log tags, read through tag(), for default, connection and database messages.
 */
package com.sendbird.android.auth.log

enum class PredefinedTag(private val value: String) {
    DEFAULT("Sendbird"),
    CONNECTION("Sendbird-Connection"),
    DB("Sendbird-DB");

    fun tag(): String = value
}
