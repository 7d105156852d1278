/*
 * Subclasses supply hide, show and onOffsetChanged. onScrolled accumulates the vertical offset and
 * the downward scroll distance, and onScrollStateChanged picks a final state once scrolling goes
 * idle.
 */
package com.belnolin.buyerapp.common.listener

import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.OnScrollListener] that tracks how far a view has been scrolled out of sight,
 * up to [maxOffset]. When scrolling stops, the view is settled either fully shown or fully hidden.
 */
abstract class HidingScrollListener(private val maxOffset: Float) : RecyclerView.OnScrollListener() {

    /**
     * Running sum of dy that is reset to zero whenever it has gone negative. settle uses it to
     * choose between revealing and hiding.
     */
    private var scrollDistance = 0f
    private var offset = 0f
    private var visible = true

    abstract fun hide()

    abstract fun onOffsetChanged(offset: Float)

    abstract fun show()

    fun reveal() {
        show()
        offset = 0f
        visible = true
    }

    private fun settle() {
        if (offset < maxOffset) {
            if (scrollDistance in 0f..maxOffset) {
                reveal()
                return
            } else {
                hide()
                offset = maxOffset
            }
        } else {
            hide()
            offset = maxOffset
        }
        visible = false
    }


    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (visible) {
                // Example with maxOffset 100: a visible view scrolled 5 px snaps back, while one
                // scrolled 60 px goes to settle. A hidden view is revealed only when its offset
                // has dropped below 50.
                if (offset > OFFSET_THRESHOLD) {
                    settle()
                } else {
                    reveal()
                }
            } else {
                if (maxOffset - offset > maxOffset / 2) {
                    reveal()
                } else {
                    settle()
                }
            }
        }
    }

    private fun clampOffset() {
        if (offset > maxOffset) {
            offset = maxOffset
        } else if (offset < 0) {
            offset = 0f
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Clamping before reporting keeps the reported value within 0..maxOffset, because the
        // addition below can step past a bound by the last dy.
        clampOffset()
        onOffsetChanged(offset)
        if ((offset < maxOffset && dy > 0) || (offset > 0 && dy < 0)) {
            offset += dy
        }
        if (scrollDistance < 0) {
            scrollDistance = 0f
        }
        scrollDistance += dy
    }

    companion object {
        private const val OFFSET_THRESHOLD = 10
    }
}
