package com.belnolin.buyerapp.extension

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Smooth scrolls to [position], snapping the item according to [snapPreference]:
 * SNAP_TO_START, SNAP_TO_END or SNAP_TO_ANY (default SNAP_TO_START)
 * @see [androidx.recyclerview.widget.LinearSmoothScroller]
 */
fun RecyclerView.smoothScrollToPositionWithSnap(position: Int, snapPreference: Int = LinearSmoothScroller.SNAP_TO_START) {
    // The same snap preference is used for both axes, so this works for horizontal and vertical
    // lists. Nothing happens if no layoutManager is attached.
    object : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return snapPreference
        }
        override fun getVerticalSnapPreference(): Int {
            return snapPreference
        }

    }.apply {
        targetPosition = position
        this@smoothScrollToPositionWithSnap.layoutManager?.startSmoothScroll(this)
    }
}
