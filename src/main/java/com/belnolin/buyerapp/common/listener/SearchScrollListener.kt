package com.belnolin.buyerapp.common.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchTypeEnum

/**
 * Watches a list holding a search row: once the user drags the list so that the search row (at
 * the search index) leaves the screen, onSearchScrolledAway runs, once until the next reset.
 */
class SearchScrollListener(val searchType: SearchTypeEnum, private val onSearchScrolledAway: () -> Unit) :
    RecyclerView.OnScrollListener() {
    private var searchIndex = 0
    private var notified = false

    fun attachTo(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)
    }

    fun setSearchIndex(index: Int) {
        searchIndex = index
    }

    fun reset(index: Int = searchIndex) {
        searchIndex = index
        notified = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (searchIndex < 0 || recyclerView.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) return
        val visible = searchIndex in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()
        if (!visible && !notified) {
            notified = true
            onSearchScrolledAway()
        } else if (visible) {
            notified = false
        }
    }
}
