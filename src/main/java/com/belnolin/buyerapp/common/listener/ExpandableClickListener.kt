/*
 * Click listener that toggles the parent of a header and a collapsible view between a collapsed
 * height, just big enough for the header, and its full measured height. Both heights are captured
 * once, after the first layout pass. Each click then animates the parent's layout height toward
 * the other height and rotates an icon to match. The expanded flag starts false, which matches the
 * collapse done at construction.
 */
package com.belnolin.buyerapp.common.listener

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class ExpandableClickListener(
    private val headerView: View,
    private val collapsibleView: View,
    private val iconView: View
) : View.OnClickListener {

    private var expanded = false
    private var collapsedHeight = 0
    private var expandedHeight = 0

    init {
        // Wait until measured, then collapse parent
        collapsibleView.post { collapseParent(this) }
    }

    private fun animateHeight(targetHeight: Int, isExpanding: Boolean) {
        val parent = collapsibleView.parent as ViewGroup
        val layoutParams = parent.layoutParams

        // Animates from the parent's current height over 300 ms and writes each frame's value back
        // into the parent's layout params, which triggers a new layout.
        val animator = ValueAnimator.ofInt(parent.height, targetHeight).apply {
            addUpdateListener { animation ->
                applyAnimatedHeight(layoutParams, parent, animation)
            }
            duration = 300L
        }
        animator.start()

        rotateIcon(isExpanding)
    }

    private fun rotateIcon(isExpanding: Boolean) {
        val targetRotation = if (isExpanding) 180f else 0f
        iconView.animate()
            .rotation(targetRotation)
            .setDuration(300L)
            .start()
    }

    override fun onClick(view: View?) {
        if (!expanded) {
            expanded = true
            animateHeight(expandedHeight, true)
        } else {
            expanded = false
            animateHeight(collapsedHeight, false)
        }
    }

    companion object {
        private fun collapseParent(listener: ExpandableClickListener) {
            val parent = listener.headerView.parent as ViewGroup
            // Example: a 48 px header in a parent with 8 px top and bottom padding gives a
            // collapsed height of 64 px. The expanded height is whatever the parent measured
            // before it was shrunk.
            listener.collapsedHeight = listener.headerView.measuredHeight +
                    parent.paddingTop +
                    parent.paddingBottom
            listener.expandedHeight = parent.measuredHeight

            val layoutParams = parent.layoutParams
            layoutParams.height = listener.collapsedHeight
            parent.layoutParams = layoutParams
        }

        private fun applyAnimatedHeight(
            params: ViewGroup.LayoutParams,
            parent: ViewGroup,
            animation: ValueAnimator
        ) {
            params.height = animation.animatedValue as Int
            parent.layoutParams = params
        }
    }
}
