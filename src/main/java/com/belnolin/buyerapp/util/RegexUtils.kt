package com.belnolin.buyerapp.util

object RegexUtils {
    /** True when the whole input matches the regex. */
    @JvmStatic
    fun matches(regex: String, input: String): Boolean = Regex(regex).matches(input)

    /** True when the regex is found anywhere in the input. */
    fun containsRegex(regex: String, input: String): Boolean = Regex(regex).containsMatchIn(input)

    /** The first group of the first match, or null. */
    fun extractGroup(regex: String, input: String): String? =
        Regex(regex).find(input)?.groupValues?.getOrNull(1)

    /** The first group of every match, or null when the regex cannot be read. */
    fun extractAllGroups(regex: String, input: String): ArrayList<String>? =
        runCatching { Regex(regex).findAll(input).mapNotNull { it.groupValues.getOrNull(1) }.toCollection(ArrayList()) }.getOrNull()

    /** The value of the URL parameter [name], else of [fallbackName]; null when neither is there. */
    fun extractParam(name: String, url: String, fallbackName: String? = null): String? =
        extractGroup("[/?&#]${Regex.escape(name)}=([^&#]*)", url)
            ?: fallbackName?.let { extractGroup("[/?&#]${Regex.escape(it)}=([^&#]*)", url) }
}
