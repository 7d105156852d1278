/*
 * Base holder for a row that expands and collapses by animating its own height between the header
 * alone and the header plus a nested content view. A header tap asks the ExpandableStateListener
 * for the state at the adapter position, reports the new state, measures the content when opening
 * and animates. refreshState reapplies the stored state without animation. Subclasses supply the
 * collapsed height resource, the icon rotations and a hook called on each state change.
 */
package com.belnolin.buyerapp.common.holder

import android.animation.ValueAnimator
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.util.ExpandableStateListener

abstract class ExpandableItemViewHolder(
    binding: ViewBinding,
    private val listener: ExpandableStateListener,
    private val header: View,
    private val recyclerView: View,
    protected val animatedIcon: View
) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        private const val ANIMATION_DURATION_MS: Long = 200
    }

    init {
        header.setOnClickListener(::onHeaderClick)
    }

    protected abstract fun getCollapsedHeightRes(): Int
    protected abstract fun getCollapsedRotation(): Float
    protected abstract fun getExpandedRotation(): Float
    protected abstract fun onExpandStateChanged(expanded: Boolean)

    private fun onHeaderClick(view: View) {
        // The return value is treated as whether the row is currently expanded.
        val isExpanded = listener.onExpandRequested(adapterPosition, false)
        if (!isExpanded) {
            listener.onExpandChanged(adapterPosition, true)
            // we need to re-measure our expandable content
            recyclerView.measure(
                MeasureSpec.makeMeasureSpec(itemView.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                    0,
                    MeasureSpec.UNSPECIFIED
                )
            )
            // Width is fixed to the row's and height left unspecified, so this is the content's
            // full height; e.g. 300 px of content and a 48 px header give a 348 px target.
            val expandedHeight = recyclerView.measuredHeight
            animateHeight(expandedHeight + header.height, true)
        } else {
            listener.onExpandChanged(adapterPosition, false)
            animateHeight(header.height, false)
        }
    }

    private fun animateHeight(height: Int, expanded: Boolean) {
        val layoutParams: ViewGroup.LayoutParams = itemView.layoutParams
        // Starts from the current height, so a tap during an animation continues from there;
        // onExpandStateChanged runs right away, not when the animation ends.
        val valueAnimator = ValueAnimator.ofInt(itemView.height, height)
        valueAnimator.addUpdateListener { onAnimationUpdate(layoutParams, it) }
        valueAnimator.duration = ANIMATION_DURATION_MS
        valueAnimator.start()
        onExpandStateChanged(expanded)
    }

    private fun onAnimationUpdate(
        layoutParams: ViewGroup.LayoutParams,
        valueAnimator: ValueAnimator
    ) {
        // Reassigning layoutParams requests a new layout, which makes each frame's height visible.
        layoutParams.height = valueAnimator.animatedValue as Int
        itemView.layoutParams = layoutParams
    }

    protected open fun applyCollapsedState() {
        itemView.layoutParams = itemView.layoutParams.apply {
            // Uses a dimension resource, whereas an animated collapse ends at header.height.
            height = itemView.resources.getDimensionPixelSize(getCollapsedHeightRes())
        }
        animatedIcon.rotation = getCollapsedRotation()
    }

    protected open fun applyExpandedState() {
        // need to set width of parent
        recyclerView.measure(
            MeasureSpec.makeMeasureSpec(
                itemView.width,
                MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        itemView.layoutParams = itemView.layoutParams.apply {
            height = header.height + recyclerView.measuredHeight
        }
        animatedIcon.rotation = getExpandedRotation()
    }

    /**
     * No animation; meant for rebinding, so a recycled holder shows the stored state of its new
     * position.
     */
    fun refreshState() {
        if (!listener.onExpandRequested(adapterPosition, false)) {
            applyCollapsedState()
            return
        }
        applyExpandedState()
    }
}
