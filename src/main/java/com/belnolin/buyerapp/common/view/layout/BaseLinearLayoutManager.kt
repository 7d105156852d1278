/*
 * A LinearLayoutManager that checks a scroll flag before the parent's scroll answers and starts a
 * TopSnappedSmoothScroller for smooth scrolls to a position.
 */
package com.belnolin.buyerapp.common.view.layout

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BaseLinearLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Fixed at true, so both can-scroll checks reduce to the parent's answer.
     */
    private val isScrollEnabled = true

    override fun canScrollHorizontally(): Boolean {
        return isScrollEnabled && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return isScrollEnabled && super.canScrollVertically()
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // Built from the RecyclerView's context and this manager, then aimed at position.
        val smoothScroller =
            TopSnappedSmoothScroller(recyclerView.context, this)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
