package com.belnolin.buyerapp.common.view.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * InputFilter that trims inserted text when it would start the field with a space or sit beside an
 * existing space.
 */
class StartMultiplySpaceFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ) = source.takeIf { it.isRedundantSpace(dest, dend) }?.trim() ?: source

    /**
     * @receiver A character
     * @param end the position of the character in the destination string
     * @return true if a character is a redundant space, false otherwise
     */
    private fun CharSequence.isRedundantSpace(dest: Spanned?, end: Int): Boolean =
        if (end == 0)
            /**
             * At position 0 only a lone space is trimmed, so the field cannot begin with a space.
             */
            this == SPACE
        else if (dest?.length ?: 0 > end)
            /**
             * Inside the text, any insertion next to an existing space is trimmed.
             */
            dest?.get(end - 1).toString() == SPACE || dest?.get(end).toString() == SPACE
        else
            this == SPACE && dest?.endsWith(SPACE) == true

    private companion object {
        const val SPACE = " "
    }
}
