/*
 * Calls DecimalDigitsInputFilter.filter directly, as if text were appended at the end of the
 * existing text, and checks its result.
 */
package com.belnolin.buyerapp.common.view.text

import android.text.SpannableStringBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecimalDigitsInputFilterTest {
    private fun type(text: String, added: String): String {
        val dest = SpannableStringBuilder(text)
        // dstart and dend both equal dest.length, so the filter sees an append; an empty result
        // means the typed text is dropped.
        val out = DecimalDigitsInputFilter().filter(added, 0, added.length, dest, dest.length, dest.length)
        return out.toString()
    }

    @Test
    fun acceptsTwoDecimalsAndRefusesAThird() {
        assertEquals("5", type("12.3", "5"))
        assertEquals("", type("12.35", "7"))
        assertEquals("", type("12", ".345"))
    }
}
