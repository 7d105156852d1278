// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.user

/**
 * A chat user.
 */
open class User(val userId: String, var nickname: String = "", var profileUrl: String = "") {
    val metaData: MutableMap<String, String> = mutableMapOf()

    fun copy(): User = User(userId, nickname, profileUrl).also { it.metaData.putAll(metaData) }

    /**
     * Changes when what is shown of the user (name, picture, metadata) changes.
     */
    fun stateHash(): Int = listOf(nickname, profileUrl, metaData.toSortedMap()).hashCode()

    override fun equals(other: Any?) = other is User && other.userId == userId

    override fun hashCode() = userId.hashCode()
}
