/*
 * Builds a PrefixSuffixEditText with a "€ " prefix and a " TTC" suffix, adds a DecimalTextWatcher
 * with a 500 ms delay, and types characters one at a time to check the accepted amount, the number
 * of change callbacks and when the delayed callback fires.
 */
package com.belnolin.buyerapp.common.view.text

import com.belnolin.buyerapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrefixSuffixEditTextTest {

    private val context = RuntimeEnvironment.getApplication()
    private var changes = 0
    private var delayed = 0
    private val field = PrefixSuffixEditText(
        context,
        Robolectric.buildAttributeSet()
            .addAttribute(R.attr.prefix, "€ ")
            .addAttribute(R.attr.suffix, " TTC")
            .build()
    ).apply {
        // The first lambda counts delayed callbacks and the second counts change callbacks.
        addTextChangedListener(DecimalTextWatcher(context, 500L, { delayed++ }, { changes++ }))
    }

    private fun type(chars: String) = chars.forEach { field.text!!.append(it) }

    @Test
    fun keepsAnAmountWithAtMostTwoDecimals() {
        assertEquals(" TTC", field.suffix)
        type("12,345")
        // field.text holds only the amount, without prefix or suffix, and the third decimal "5" is
        // removed.
        assertEquals("12,34", field.text.toString())
        // the refused third decimal ran the change callback twice (typed, then removed)
        assertEquals(7, changes)
    }

    @Test
    fun theDelayedCallbackWaitsForAPauseInTyping() {
        type("1")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        type("2")
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals(0, delayed)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // The second digit restarts the 500 ms wait at 400 ms, so the callback fires at 900 ms,
        // not at 500 or 800.
        assertEquals(1, delayed)
    }

    @Test
    fun refusesASecondSeparatorAndCompletesALeadingOne() {
        type(",5")
        // A leading separator gets a 0 put in front of it.
        assertEquals("0,5", field.text.toString())
        field.setText("")
        type("1.2.")
        assertEquals("1.2", field.text.toString())
        field.setText("")
        // A second separator is refused whether it matches the first or is the other one.
        type("1,2.")
        assertEquals("1,2", field.text.toString())
        field.setText("")
        type("05")
        // A digit after a leading zero is refused.
        assertEquals("0", field.text.toString())
    }
}
