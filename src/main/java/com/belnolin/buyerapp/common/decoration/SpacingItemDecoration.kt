package com.belnolin.buyerapp.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds spacing along one axis. The edgeFlags bits choose which gaps receive it.
 */
class SpacingItemDecoration(
    private val spacing: Int,
    private val mode: Mode,
    private val edgeFlags: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        mode.getItemOffsets(spacing, edgeFlags, outRect, view, parent)
    }

    enum class Mode {
        HORIZONTAL {
            override fun getItemOffsets(spacing: Int, flags: Int, outRect: Rect?, view: View, parent: RecyclerView) {
                // Only left and right are set; top and bottom keep whatever outRect already holds.
                outRect?.left = computeFirstOffset(view, flags, spacing, parent)
                outRect?.right = computeLastOffset(view, flags, spacing, parent)
            }
        },
        VERTICAL {
            override fun getItemOffsets(spacing: Int, flags: Int, outRect: Rect?, view: View, parent: RecyclerView) {
                outRect?.top = computeFirstOffset(view, flags, spacing, parent)
                outRect?.bottom = computeLastOffset(view, flags, spacing, parent)
            }
        };

        abstract fun getItemOffsets(spacing: Int, flags: Int, outRect: Rect?, view: View, parent: RecyclerView)
    }

    companion object {
        // Flag bits: 1 = before the first item, 2 = after each item but the last, 4 = after the last item
        private val START_END_FLAGS = 5

        /**
         * All three bits set, giving 7.
         */
        private val ALL_FLAGS = START_END_FLAGS or 2

        fun getAllFlags(): Int {
            return ALL_FLAGS
        }

        fun getStartEndFlags(): Int {
            return START_END_FLAGS
        }

        private fun computeFirstOffset(view: View, flag: Int, offset: Int, parent: RecyclerView): Int {
            // Adds space before a view only when getChildLayoutPosition returns 0 for it and bit 1 is set.
            return if (parent.getChildLayoutPosition(view) == 0 && flag and 1 != 0) offset else 0
        }

        private fun computeLastOffset(view: View, flags: Int, offset: Int, parent: RecyclerView): Int {
            // With no adapter the last index is -1, so bit 2 decides. Example: spacing 8 with flags 5
            // gives 8 after the view whose getChildLayoutPosition is itemCount - 1, and 0 after all
            // others.
            if (parent.getChildLayoutPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                if (flags and 4 == 0) return 0
            } else {
                if (flags and 2 == 0) return 0
            }
            return offset
        }
    }
}
