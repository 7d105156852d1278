package com.belnolin.buyerapp.common.decoration

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins a header view at the top of the list while the first visible row is a sticky position.
 * The header view is built by the adapter once and rebuilt after invalidateHeaders().
 */
class StickyHeaderItemDecoration(private val recyclerView: RecyclerView, private val listener: StickyHeaderInterface) :
    RecyclerView.ItemDecoration() {

    interface StickyHeaderInterface {
        fun isStickyPosition(itemPosition: Int): Boolean
        fun getHeaderLayoutId(): Int
        fun createHeaderView(recyclerView: RecyclerView): View
        /** The sort button of the header was tapped. */
        fun onSortClick() {}
    }

    private var header: View? = null

    fun invalidateHeaders() {
        header = null
        recyclerView.invalidateItemDecorations()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        if (position == RecyclerView.NO_POSITION || !listener.isStickyPosition(position)) return
        val view = header ?: listener.createHeaderView(parent).also { measure(parent, it); header = it }
        c.save()
        view.draw(c)
        c.restore()
    }

    private fun measure(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
