package com.belnolin.buyerapp.extension

import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import com.belnolin.buyerapp.util.RegexUtils
import com.belnolin.buyerapp.util.StringUtils
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

// Lazy Regex instances used by toSlug
private val accentedA by lazy { "[àáâãäå]".toRegex() }
/**
 * Patterns list lowercase letters only, since toSlug lowercases before any replacement.
 */
private val accentedE by lazy { "[èéêë]".toRegex() }
private val accentedI by lazy { "[ìíîï]".toRegex() }
private val accentedO by lazy { "[òóôõö]".toRegex() }
private val accentedU by lazy { "[ùúûü]".toRegex() }
private val accentedY by lazy { "[ýÿ]".toRegex() }
private val spaces by lazy { " +".toRegex() }
/**
 * Each match becomes a space; \s also turns tabs and newlines into spaces so they collapse later.
 */
private val punctuation by lazy { "%a0|/|,|!|:|\\.|'|´|’|\\$|\\*|&|=|\\s".toRegex() }
/**
 * Matches are deleted, not spaced. This runs after punctuation, which has already turned every
 * single dot into a space.
 */
private val specialChars by lazy { "%|\\(|\\)|>|<|\\\\|\\^|;|\\||~|\\[|]|\\{|\\}|`|°|\\?|©|¿|®|\\.\\.\\.|#|¢".toRegex() }

/**
 * Converts a French string to a slug format.
 *
 *
 * This conversion process involves multiple steps:
 *
 *  * Lowercasing the entire string to ensure case insensitivity.
 *  * Replacing accented characters with their non-accented counterparts.
 *  * Removing or replacing certain punctuation marks and special characters.
 *  * Specific replacements for common French characters and symbols.
 *  * Consolidating multiple spaces into a single space.
 *  * Trimming leading and trailing spaces.
 *
 *
 *
 * **Note:** This method is specifically designed for French strings.
 * It may not appropriately handle accents or special characters from other languages.
 *
 * @return A slugified version of the French string, or null if the original string is null.
 */
fun String?.toSlug(): String? = this?.lowercase()
    ?.replace("%u20ac", "euro")
    ?.replace(accentedA, "a")
    ?.replace(accentedE, "e")
    ?.replace(accentedI, "i")
    ?.replace(accentedO, "o")
    ?.replace(accentedU, "u")
    ?.replace(accentedY, "y")
    ?.replace(punctuation, " ")
    ?.replace(specialChars, "")
    ?.replace("æ", "ae")
    ?.replace("ç", "c")
    ?.replace("ñ", "n")
    ?.replace("œ", "oe")
    ?.replace("@", "%40")
    ?.replace("½", "1+2")
    ?.replace(spaces, " ")
    ?.trim()

/**
 * Normalizes a string to ASCII lowercase.
 *
 * This function performs several operations:
 *  1. Normalizes the string to form NFD (Normalization Form Decomposed).
 *  2. Removes any characters that are not part of the ASCII character set.
 *  3. Converts the string to lowercase.
 *
 * @return The normalized string in ASCII lowercase.
 */
fun String.toAsciiLower(): String {
    // NFD splits "é" into "e" plus a combining mark, which the filter drops. Letters with no
    // decomposition, such as "œ", vanish entirely.
    val normalized =
        Normalizer.normalize(this, Normalizer.Form.NFD).replace("[^\\p{ASCII}]".toRegex(), "")
    // Uses the device locale, so the result can differ between locales.
    return normalized.lowercase(Locale.getDefault())
}

/**
 * Removes diacritical marks from the received string.
 *
 * This function first normalizes the string into the NFD (Normalization Form Decomposed) form
 * and then removes all combining diacritical marks.
 *
 * @return A string with all diacritical marks removed
 */
fun String.stripDiacritics(): String {
    val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
    // Unlike toAsciiLower, other non-ASCII characters and case are kept, e.g. "Noël" becomes
    // "Noel".
    return normalized.replace("\\p{InCombiningDiacriticalMarks}".toRegex(), "")
}


/**
 * Checks if the string represents a valid URL and extracts the value of the specified query parameter.
 *
 * @param parameter The name of the query parameter to extract.
 * @return The value associated with the given query parameter, or null if the parameter is not found
 * or the string is not valid URL.
 */
fun String?.queryParam(parameter: String): String? {
    // A null receiver yields null without parsing.
    return this?.let {
        try {
            val uri = Uri.parse(it)
            // getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
            // such as "mailto:x", caught below.
            uri?.getQueryParameter(parameter)
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * Wraps the string in quotes and adds array brackets.
 *
 * @return The string formatted as a JSON array.
 */
fun String.wrapInJsonArray(): String {
    // The value is inserted as is, so quotes or backslashes in it give invalid JSON; "a" gives
    // ["a"].
    return """["$this"]"""
}

/**
 * Extracts the query and slug components from a URL string.
 *
 * This function splits the URL into two parts:
 *  1. The query: If the URL contains a question mark ("?"), it retrieves the part after it.
 *  2. The slug: The function uses `RegexUtils.extractParam` to extract the "slug" value from the URL.
 *
 * @return A pair containing the query and slug as a string. If either component is not found, they are returned as null.
 */
fun String.splitQuerySlug(): Pair<String?, String?> {
    val query = if (this.contains("?")) {
        // Takes the text after the last "?": "a?b?c" gives "c", and "a?" gives an empty string,
        // not null.
        this.split("?").last()
    } else null
    val slug = RegexUtils.extractParam("slug", this)
    return Pair(query, slug)
}

/**
 * Abbreviates the string by keeping the first four and last two characters,
 * replacing the middle with an ellipsis (" ... ").
 *
 * If the string is four characters or less, it is returned unchanged.
 *
 * @return The abbreviated string or the original string if its length is four characters or less.
 */
fun String.abbreviateMiddle(): String {
    // "abcde" gives "abcd ... de", sharing the "d" and getting longer; only strings of four
    // characters or fewer are returned as is.
    return takeIf { it.length > 4 }
        ?.let {
            val prefix = it.substring(0, 4)
            val suffix = it.substring(it.length - 2, it.length)
            "$prefix ... $suffix"
        } ?: this
}

/**
 * Creates a [SpannableString] of this string with an underline span applied between
 * the given indices. By default the underline covers the entire string.
 *
 * @return A [SpannableString] containing the original content with an added underline.
 */
fun String.underline(
    underlinedTextStartIndex: Int = 0,
    underlinedTextEndIndex: Int = this.length
) = SpannableString(this).apply {
    val underlineSpan = UnderlineSpan()
    // Requires 0 <= start <= end <= length, otherwise setSpan throws IndexOutOfBoundsException.
    setSpan(
        underlineSpan,
        underlinedTextStartIndex,
        underlinedTextEndIndex,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * Calculates the SHA-256 hash of this string and returns it as a hexadecimal string.
 *
 * If [lowercaseInput] is true, the string is converted to lowercase before hashing.
 */
fun String.sha256Hex(lowercaseInput: Boolean = true): String {
    // lowercase() without a locale is locale-invariant, so the hash does not depend on device
    // settings.
    val input = if (lowercaseInput) this.lowercase() else this
    val md = MessageDigest.getInstance("SHA-256")
    val bytes = md.digest(input.toByteArray())
    // Each byte gives two hex digits, negative bytes included, so the result is always 64
    // characters.
    return bytes.fold("") { acc, b -> acc + "%02x".format(b) }
}

/**
 * Returns a [CharSequence] where [part] within this String is highlighted.
 *
 * If [part] is null, this is returned unchanged.
 */
fun String.highlightMatch(part: String?): CharSequence {
    // With no part, the plain String comes back rather than a span copy.
    if (part == null) return this
    return SpannableString(this).also { it.setBoldSubstring(part) }
}

/**
 * Appends a query parameter to the given string if it is not blank.
 *
 * This function checks if the provided string is not null or blank, and if the parameter
 * is not already present in the string. It then intelligently adds the parameter
 * to the string, appending "&" or "?" as necessary to maintain the correct
 * query string format.
 *
 * @param parameter The query parameter to add (e.g., "key=value", "product_id=123").
 * @return The modified string with the added query parameter, or the original string if the conditions
 * are not met (i.e., the string is null, blank, or the parameter is already present).
 */
fun String?.appendQueryParam(parameter: String): String? {
    // The check is a plain substring test, so "id=1" counts as present in "x?product_id=12".
    if (!this.isNullOrBlank() && !this.contains(parameter)) {
        // "a" gives "a?p", "a?b=1" gives "a?b=1&p", and "a?" or "a?b=1&" get p appended directly.
        val separator = if (this.endsWith("&") || this.endsWith("?")) {
            ""
        } else if (this.contains("?")) {
            "&"
        } else {
            "?"
        }
        return this + separator + parameter
    }
    return this
}

/**
 * Parses the string into HTML if it contains HTML tags, otherwise returns the string unchanged.
 *
 * This function checks for the presence of HTML tags using a regular expression. If found,
 * the string is parsed into HTML and a [Spanned] object is returned. Otherwise, the original
 * string is returned as a `CharSequence`.
 *
 * @return A `CharSequence` representing the parsed content or the original string.
 */
@Suppress("DEPRECATION")
fun String.parseHtmlIfTagged(): CharSequence {
    // Quoted parts may hold ">", so an attribute like title="a>b" stays inside one tag match.
    val pattern = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>"
    val matcher = Pattern.compile(pattern).matcher(this)
    return if (matcher.find()) {
        @Suppress("DEPRECATION")
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        this
    }
}

/** A search keyword as tracking sends it (see StringUtils.toTrackingLabel); null without a keyword. */
fun String?.toTrackingKeyword(): String? = this?.takeIf { it.isNotBlank() }?.let { StringUtils.toTrackingLabel(it, "") }
