/*
 * Draws the theme's list divider drawable over a RecyclerView's children and reserves room for it.
 * The constructor reads the drawable from the theme and checks the orientation. getItemOffsets
 * then adds the drawable's intrinsic height after each item. onDrawOver draws the divider:
 * orientation 1 gives a full-width bar under each child, and orientation 0 gives a full-height bar
 * to the right of each child.
 */
package com.belnolin.buyerapp.common.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BasicItemDecoration : RecyclerView.ItemDecoration {

    private var showFirstDivider = false
    private var showLastDivider = false
    private var divider: Drawable? = null
    /**
     * Holds adapter positions that get no divider. It is checked only while drawing, so excluded
     * items still receive the offset from getItemOffsets.
     */
    private val excludedPositions: ArrayList<Int>?

    // 0 for horizontal, 1 for vertical
    private var orientation = 0

    constructor(
        context: Context?,
        orientation: Int,
        showLastDivider : Boolean = false,
        excludedPositions: ArrayList<Int>? = ArrayList<Int>()
    ) {
        this.excludedPositions = excludedPositions
        // With a null context the divider stays null. Nothing is then drawn and every offset is 0.
        val array = context?.obtainStyledAttributes(ATTRS)
        divider = array?.getDrawable(0)
        array?.recycle()
        setOrientation(orientation)
        setShowLastDivider(showLastDivider)

    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val viewHolder = parent.findContainingViewHolder(child)
            // Skip the last position in the list
            if (i == childCount - 1 && showLastDivider) {
                // Example: with 5 children and showLastDivider true, only children 0 to 3 can get
                // a bar.
                break
            }
            // Skip positions we want to exclude; a null view holder is never excluded.
            if(excludedPositions?.contains(viewHolder?.absoluteAdapterPosition) == true){
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            // The intrinsic height is used as the bar's width here, matching the right offset set
            // in getItemOffsets.
            val right = left + (divider?.intrinsicHeight ?: 0)
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingStart
        val right = parent.width - parent.paddingEnd
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            val viewHolder = parent.findContainingViewHolder(child)
            // The first child is skipped only when getChildAdapterPosition returns 0 for it and
            // showFirstDivider is false.
            if (i == 0 && parent.getChildAdapterPosition(parent.getChildAt(0)) == 0 && !showFirstDivider) {
                continue
            }
            // This skips the last child when showLastDivider is true, as drawVertical does.
            if (i == childCount - 1 && showLastDivider) {
                continue
            }
            // Skip positions we want to exclude
            if(excludedPositions?.contains(viewHolder?.absoluteAdapterPosition) == true){
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + (divider?.intrinsicHeight ?: 0)
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
    }

    private fun setShowLastDivider(showLastDivider: Boolean) {
        this.showLastDivider = showLastDivider
    }

    fun setShowFirstDivider(showFirstDivider: Boolean) {
        this.showFirstDivider = showFirstDivider
    }

    /**
     * Any value other than 0 or 1 makes the constructor throw IllegalArgumentException.
     */
    private fun setOrientation(orientation: Int) {
        if (orientation != 0 && orientation != 1) {
            throw IllegalArgumentException("invalid orientation")
        }
        this.orientation = orientation
    }

    companion object {
        private val ATTRS = intArrayOf(
            android.R.attr.listDivider
        )
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        if (orientation == 1) {
            // Indexed assignment calls Rect.set(left, top, right, bottom), so only the bottom edge
            // receives the divider height.
            outRect[0, 0, 0] = divider?.intrinsicHeight ?: 0
        } else {
            outRect[0, 0, divider?.intrinsicHeight ?: 0] = 0
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Orientation 1 pairs with drawHorizontal because the bars it draws run horizontally
        // between stacked items.
        if (orientation == 1) {
            drawHorizontal(canvas, parent)
        } else {
            drawVertical(canvas, parent)
        }
    }
}
