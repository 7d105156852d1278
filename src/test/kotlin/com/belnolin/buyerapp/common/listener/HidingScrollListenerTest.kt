/*
 * Calls HidingScrollListener's onScrolled and onScrollStateChanged directly with a threshold of
 * 100 and records, in order, every hide, show and offset call the listener makes.
 */
package com.belnolin.buyerapp.common.listener

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HidingScrollListenerTest {

    private val calls = mutableListOf<String>()
    private val listener = object : HidingScrollListener(100f) {
        override fun hide() { calls += "hide" }
        override fun show() { calls += "show" }
        override fun onOffsetChanged(offset: Float) { calls += "offset $offset" }
    }
    private val list = RecyclerView(RuntimeEnvironment.getApplication())

    @Test
    fun aLongScrollDownHidesAndAShortOneSnapsBack() {
        // 5 px is far below 100, so going idle shows the bar again.
        listener.onScrolled(list, 0, 5)
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        assertEquals(listOf("offset 0.0", "show"), calls)

        calls.clear()
        // Two 80 px steps report 0 and then 80; the total of 160 is clamped to 100, so going idle
        // hides the bar.
        listener.onScrolled(list, 0, 80)
        listener.onScrolled(list, 0, 80)
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        // offset is reported before each dy is added and clamped to maxOffset
        assertEquals(listOf("offset 0.0", "offset 80.0", "hide"), calls)

        calls.clear()
        // Starting from 100, the offset 100 is reported before subtracting 90, leaving 10, so
        // going idle shows the bar.
        listener.onScrolled(list, 0, -90)
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        assertEquals(listOf("offset 100.0", "show"), calls)
    }
}
