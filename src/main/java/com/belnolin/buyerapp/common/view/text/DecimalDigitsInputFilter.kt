/*
 * An input filter for numbers that allows digits and one decimal point but no sign. It limits
 * digits after the point to maxDecimalDigits. DigitsKeyListener first strips disallowed
 * characters. The result is kept only while the point, whether already present or being typed,
 * leaves no more than the limit after it. Returning "" rejects the whole edit.
 */
package com.belnolin.buyerapp.common.view.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.DigitsKeyListener

class DecimalDigitsInputFilter(
    private val maxDecimalDigits: Int = 2,
) : DigitsKeyListener(false, true) {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence {
        // Null means the super filter keeps the source unchanged; otherwise its result replaces
        // the whole range.
        val digitsKeyListenerFilter = super.filter(source, start, end, dest, dstart, dend)
        val newSource = digitsKeyListenerFilter ?: source
        val newStart = if (digitsKeyListenerFilter != null) 0 else start
        val newEnd = if (digitsKeyListenerFilter != null) newSource.length else end

        val addedLength = newEnd - newStart
        // Deletions and empty results pass through untouched.
        if (addedLength == 0) return newSource

        val destLength = dest.length
        // Looks for a point before the insertion position, so the inserted text lands among the
        // decimals.
        for (i in 0 until dstart) {
            if (dest[i] == '.') {
                // Example with limit 2: dest "12.5" plus "3" at the end gives 4 - 3 + 1 = 2,
                // accepted; then "9" on "12.53" gives 3, rejected.
                val digitsAfter = destLength - (i + 1) + addedLength
                return if (digitsAfter > maxDecimalDigits) "" else SpannableStringBuilder(newSource, newStart, newEnd)
            }
        }
        for (i in newStart until newEnd) {
            if (newSource[i] == '.') {
                // Digits after an inserted point are the dest text after dend plus the rest of the
                // source; typing "." at position 2 of "1234" gives 2, allowed, while at position 1
                // it gives 3.
                val digitsAfter = destLength - dend + (newEnd - (i + 1))
                return if (digitsAfter > maxDecimalDigits) "" else SpannableStringBuilder(newSource, newStart, newEnd)
            }
        }
        return SpannableStringBuilder(newSource, newStart, newEnd)
    }
}
