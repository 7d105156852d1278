/*
 * Lays out a PagingRecyclerView 100 px wide and 500 px high with 20 rows of 100 px, then counts
 * onLoadMore calls from its endlessScrollInterface while scrolling. The counts show that
 * isLoading, set when a page is asked for, and isLastPage both stop further requests.
 */
package com.belnolin.buyerapp.common.view.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.listener.EndlessScrollListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PagingRecyclerViewTest {

    private val context = RuntimeEnvironment.getApplication()
    private var pagesAsked = 0
    private val list = PagingRecyclerView(context, null).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 20
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = ViewGroup.LayoutParams(100, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        itemsCountByPage = 20
        endlessScrollInterface = object : EndlessScrollListener {
            override fun onLoadMore() { pagesAsked++ }
        }
        // Exact specs and a layout give the list a fixed 500 px viewport showing five rows, so
        // scrollBy really moves it.
        measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        layout(0, 0, 100, 500)
    }

    @Test
    fun asksTheNextPageOnceTheLastItemShowsUntilLoadingEnds() {
        // After 300 px, rows 3 to 7 show and the last row, 19, does not, so no page is asked for.
        list.scrollBy(0, 300)
        assertEquals(0, pagesAsked)

        // 2000 px is clamped at the end, 2000 px of content minus the 500 px viewport, so the last
        // row shows and one page is asked for.
        list.scrollBy(0, 2000)
        assertEquals(1, pagesAsked)
        assertTrue(list.isLoading)
        // Scrolling away and back while isLoading is true asks for nothing more.
        list.scrollBy(0, -10)
        list.scrollBy(0, 10)
        assertEquals(1, pagesAsked)

        // the page arrived, but it was the last one
        list.isLoading = false
        list.isLastPage = true
        list.scrollBy(0, -10)
        list.scrollBy(0, 10)
        // With loading over but isLastPage set, reaching the end again asks for no page.
        assertEquals(1, pagesAsked)
    }
}
