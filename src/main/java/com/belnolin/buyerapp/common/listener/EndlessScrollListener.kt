package com.belnolin.buyerapp.common.listener

/** Told by PagingRecyclerView when the end of the list is reached and the next page is due. */
interface EndlessScrollListener {
    fun onLoadMore()
}
