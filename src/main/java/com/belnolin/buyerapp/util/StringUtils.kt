package com.belnolin.buyerapp.util

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.text.Normalizer
import java.util.Locale

object StringUtils {
    /** HTML text (tags, entities, links) as styled text. */
    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** True for a number such as "12", "12.5" or "12,50". */
    @JvmStatic
    fun isValidNumber(value: String?): Boolean = value?.trim()?.matches(Regex("[0-9]+([.,][0-9]+)?")) == true

    /** The 1-based label of a list position. */
    fun formatPosition(position: Int): String = (position + 1).toString()

    /** A tracking label: no accents, lower case, words joined by "_"; [default] when there is no text. */
    fun toTrackingLabel(label: String?, default: String): String {
        if (label.isNullOrBlank()) return default
        val plain = Normalizer.normalize(label.trim(), Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")
        return plain.lowercase(Locale.ROOT).replace(Regex("[^a-z0-9]+"), "_").trim('_')
    }

    /** A tag value as sent: null becomes "". */
    fun formatValue(value: String?): String = value?.trim().orEmpty()

    /** "name=a/b" filters use "/" between values; turns them into the "|" separator. */
    fun normalizeSeparators(filter: String): String = filter.replace('/', '|')

    /** The values of a "name=a|b" filter. */
    fun splitValues(filter: String): List<String> = filter.substringAfter('=', "").split('|')

    /** The name of a "name=a|b" filter. */
    fun extractKey(filter: String): String = filter.substringBefore('=')

    /** A filter value as shown: "+" and "_" read as spaces, no outer blanks. */
    fun trimValue(value: String): String = value.replace('+', ' ').replace('_', ' ').trim()
}
