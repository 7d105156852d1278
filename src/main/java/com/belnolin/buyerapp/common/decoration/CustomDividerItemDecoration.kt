/*
 * Each item reserves divider room below it in a vertical list, or to its right otherwise; the
 * divider is painted into that room, its start inset by startMargin past the list's padding.
 */
package com.belnolin.buyerapp.common.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A divider drawable between the items of a list, indented by [startMargin]; none after the last item. */
class CustomDividerItemDecoration(
    context: Context,
    @DrawableRes dividerRes: Int,
    private val orientation: Int,
    private val startMargin: Int,
) : RecyclerView.ItemDecoration() {
    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        if (orientation == LinearLayoutManager.VERTICAL) outRect.bottom = d.intrinsicHeight else outRect.right = d.intrinsicWidth
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        // Runs to one before the child count, so the last attached child gets no divider, and zero
        // or one child draws none.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                val top = child.bottom
                // Example: left padding 16, startMargin 24, width 400, right padding 16 and a
                // divider 2 high under a child ending at 100 give bounds 40,100 to 384,102.
                d.setBounds(parent.paddingLeft + startMargin, top, parent.width - parent.paddingRight, top + d.intrinsicHeight)
            } else {
                val left = child.right
                d.setBounds(left, parent.paddingTop + startMargin, left + d.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }
}
