/*
 * Lays out items in a horizontal row and, while the shared item height is still WRAP_CONTENT,
 * first measures every item so all of them can take the tallest one's height before the normal
 * linear measure runs. onMeasure drives this pass, and measureItemHeight measures one position and
 * folds it into a running maximum. The result is written back to the HorizontalItemList, whose
 * itemHeight is the state both sides share.
 */
package com.belnolin.buyerapp.common.view.layout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalLinearLayoutManager(
    context: Context,
    reverseLayout: Boolean,
    private val itemList: HorizontalItemList
) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, reverseLayout) {

    /**
     * Holds the item height. WRAP_CONTENT starts the equalising pass in onMeasure, and any other
     * value skips it.
     */
    interface HorizontalItemList {
        var itemHeight: Int
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        // While the items wrap their content, give every item the height of the tallest one
        if (itemList.itemHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val itemCount = itemCount
            var desiredItemHeight = 0
            for (i in 0 until itemCount) {
                desiredItemHeight = measureItemHeight(recycler, i, desiredItemHeight)
            }
            // Zero means no item could be measured. Example: heights of 120, 180 and 150 give 180.
            // That value is stored, so later measures skip the loop, and each item's height is set
            // to 180.
            if (desiredItemHeight != 0 && height != desiredItemHeight) {
                itemList.itemHeight = desiredItemHeight
                val count = itemCount
                recycler.also { recycle ->
                    (0 until count)
                        .forEach { position ->
                            val recycledView = recycle.getViewForPosition(position)
                            recycledView?.layoutParams = recycledView.layoutParams?.apply {
                                height = desiredItemHeight
                            }
                            recycle.recycleView(recycledView)
                        }
                }
            }
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec)
    }

    /**
     * Returns the larger of maxHeight and the item's measured height. If the view cannot be
     * obtained, or its params are not RecyclerView.LayoutParams, the call throws and is caught,
     * and maxHeight comes back unchanged.
     */
    private fun measureItemHeight(recycler: RecyclerView.Recycler?, position: Int, maxHeight: Int): Int {
        try {
            val view = recycler?.getViewForPosition(position)
            if (view !== null) {
                val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED)
                val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
                val layoutParams = view.layoutParams as? RecyclerView.LayoutParams
                view.measure(
                    ViewGroup.getChildMeasureSpec(widthMeasureSpec, paddingStart + paddingEnd, layoutParams!!.width),
                    ViewGroup.getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height)
                )

                if (maxHeight < view.measuredHeight) {
                    return view.measuredHeight
                }
            }
        } catch (ignored: Exception) {
        }
        return maxHeight
    }
}
