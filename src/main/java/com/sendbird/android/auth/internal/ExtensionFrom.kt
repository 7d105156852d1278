/*
 * getValue prefixes the entry's shortcut to a value, so Core.getValue("x") returns "cx".
 */
package com.sendbird.android.auth.internal

internal enum class ExtensionFrom(
    private val key: String,
    private val shortCut: String
) {
    None("none", ""),
    Core("core", "c"),
    UIKit("sb_uikit", "u"),
    AIAgent("ai_agent", "a");

    fun getValue(value: String): String = "$shortCut$value"

    companion object
}
