/*
 * A RecyclerView that asks for the next page as the end of a linear list comes into view. Setting
 * a LinearLayoutManager installs a scroll listener. That listener calls
 * endlessScrollInterface.onLoadMore once and raises isLoading. The caller must clear isLoading
 * after loading, set isLastPage when no pages remain, and may call onPageLoaded to re-run the
 * check.
 */
package com.belnolin.buyerapp.common.view.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.listener.EndlessScrollListener

class PagingRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var onScrollListener: OnScrollListener? = null

    var endlessScrollInterface: EndlessScrollListener? = null

    var isLoading = false
    var isLastPage = false
    /**
     * Minimum item count before loading more is allowed; zero removes that limit.
     */
    var itemsCountByPage = 0

    /**
     * A page was added: once it is laid out the end check runs again, so a page that does not fill
     * the list still asks for the next one.
     */
    fun onPageLoaded() {
        // A synthetic zero-distance onScrolled runs the same end check without any real scroll.
        post { onScrollListener?.onScrolled(this, 0, 0) }
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)

        // Only a LinearLayoutManager gets the listener; other layout managers never trigger
        // onLoadMore.
        if (layout is LinearLayoutManager) {
            onScrollListener = object : OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    endlessScrollInterface?.let { scrollInterface ->
                        val layoutManager = layout

                        val visibleItemCount = layoutManager.childCount
                        val totalItemCount = layoutManager.itemCount
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                        if (!isLoading && !isLastPage) {
                            // Reached the end when the last visible position covers the last item,
                            // e.g. first visible 12 plus 8 visible children is 20 of 20 items.
                            // firstVisibleItemPosition is -1 when nothing is shown, which the
                            // second test rejects. With itemsCountByPage 20, a 15-item list never
                            // loads more.
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0
                                && totalItemCount >= itemsCountByPage
                            ) {
                                // Set before the callback so further scroll events cannot request
                                // the same page again.
                                isLoading = true
                                scrollInterface.onLoadMore()
                            }
                        }
                    }
                }
            }

            addOnScrollListener(onScrollListener!!)
        }
    }
}
