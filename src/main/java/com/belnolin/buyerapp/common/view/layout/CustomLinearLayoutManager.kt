package com.belnolin.buyerapp.common.view.layout

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager for lists whose adapter data changes while a layout pass runs: the
 * "inconsistency detected" error of RecyclerView is caught instead of crashing the screen.
 */
class CustomLinearLayoutManager @JvmOverloads constructor(
    context: Context?,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The next layout pass takes the adapter's current data.
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
