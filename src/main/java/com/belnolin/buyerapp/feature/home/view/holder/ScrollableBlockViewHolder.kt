package com.belnolin.buyerapp.feature.home.view.holder

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row holding a horizontal list. The list's scroll state is kept by the listener for each row
 * position, so a row scrolled away and bound again shows the list where the user left it.
 */
abstract class ScrollableBlockViewHolder(
    binding: ViewBinding,
    private val listener: OnHorizontalScrollListener?
) : RecyclerView.ViewHolder(binding.root) {

    interface OnHorizontalScrollListener {
        fun onHorizontalScroll(position: Int, state: Parcelable?)
        fun getHorizontalScrollState(position: Int): Parcelable?
    }

    abstract fun getRecyclerView(): RecyclerView

    /**
     * Restores the list's scroll state kept for [position] (the start when none is kept) and
     * keeps the new state each time the list stops scrolling. Subclasses set the adapter first.
     */
    open fun setUpRecyclerView(position: Int) {
        val recyclerView = getRecyclerView()
        val state = listener?.getHorizontalScrollState(position)
        if (state != null) {
            recyclerView.layoutManager?.onRestoreInstanceState(state)
        } else {
            recyclerView.scrollToPosition(0)
        }
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener?.onHorizontalScroll(position, recyclerView.layoutManager?.onSaveInstanceState())
                }
            }
        })
    }
}
