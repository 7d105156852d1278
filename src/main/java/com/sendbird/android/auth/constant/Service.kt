/*
 * Lists the services with a string value and a weight; fromValue matches the value
 * case-insensitively and returns null when nothing matches.
 */
package com.sendbird.android.auth.constant

enum class Service(
    val value: String,
    val weight: Int
) {
    Chat("chat", 1000),
    Feed("feed", 900),
    ChatApi("chat_api", 900);

    companion object {
        private val all = entries

        fun fromValue(value: String): Service? {
            return entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
        }

        fun getAll(): List<Service> {
            return all
        }
    }
}
