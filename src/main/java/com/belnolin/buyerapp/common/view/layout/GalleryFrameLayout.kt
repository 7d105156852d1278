/*
 * A gallery container that lets a one-finger vertical drag, started above the carousel, move,
 * shrink and fade rootLayout. onInterceptTouchEvent decides whether to take over a gesture, and
 * onTouchEvent then drives the drag. On release the layout either slides off and finishes the
 * hosting Activity or springs back. The down position, drag flags and last offset are shared by
 * both handlers over a single gesture.
 */
package com.belnolin.buyerapp.common.view.layout

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.view.pager.PhotoViewPager
import com.belnolin.buyerapp.databinding.GalleryFrameLayoutBinding
import kotlin.math.abs

class GalleryFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private lateinit var binding: GalleryFrameLayoutBinding

    /**
     * These read-only accessors expose binding children under the names callers use.
     */
    val carousel: RecyclerView
        get() = binding.birthDateInputLayout

    val crossIcon: ImageView
        get() = binding.screenshot

    val zoomedPager: PhotoViewPager
        get() = binding.viewPager

    /**
     * Per-gesture state: set on ACTION_DOWN and cleared on up or cancel.
     */
    private var isInZoomArea = false
    private var isDragging = false
    private var downY = 0f
    private var downX = 0f
    /**
     * The last drag offset written by updateDragVisuals and read by settleDrag.
     */
    private var verticalDelta = 0f

    companion object {}

    init {
        inflateBinding()
    }

    /**
     * attachToParent is true, so the inflated views become children of this frame.
     */
    fun inflateBinding() {
        LayoutInflater.from(context).apply {
            binding = GalleryFrameLayoutBinding.inflate(this, this@GalleryFrameLayout, true)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a touch above the carousel's y records a start point; a touch on it or
                // below is marked as zoom area and never starts a drag.
                if (ev.y < binding.birthDateInputLayout.y) {
                    isInZoomArea = false
                    downY = ev.y
                    downX = ev.x
                } else {
                    isInZoomArea = true
                    Unit
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Once dragging, every later move is intercepted, so children get a cancel and
                // this view's onTouchEvent takes over.
                if (isDragging) {
                    return true
                }
                // A drag starts only when the vertical move beats the horizontal one (dy 30
                // against dx 10) with one pointer, so pinches are left to the children.
                if (abs(ev.y - downY) > abs(ev.x - downX))
                    if (!isInZoomArea && ev.pointerCount == 1) {
                        isDragging = true
                        return true
                    }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                isDragging = false
                isInZoomArea = false
                // Resets the flags so the next gesture starts fresh.
                return false
            }

            else -> Unit
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // The sign is +1 when the finger is below the down point, -1 when above.
                if (event.y > downY) updateDragVisuals(event, 1) else updateDragVisuals(event, -1)
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                isDragging = false
                isInZoomArea = false
                // settleDrag uses the last offset from a move event, not this event's y.
                if (event.y > downY) settleDrag(1) else settleDrag(-1)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun updateDragVisuals(event: MotionEvent, sign: Int) {
        // The layout follows the finger, and scale and alpha drop with distance over width. At
        // width 1000, a 200px drag gives 0.8.
        verticalDelta = event.y - downY
        binding.rootLayout.translationY = verticalDelta
        if (verticalDelta * sign < binding.rootLayout.width * 0.3f) {
            val scale = 1 - (verticalDelta * sign / binding.rootLayout.width)
            binding.rootLayout.scaleX = scale
            binding.rootLayout.scaleY = scale
            binding.rootLayout.alpha = 1 - (verticalDelta * sign / binding.rootLayout.width)
        } else {
            // width * 0.3 / width is 0.3, so scale and alpha stop at 0.7 (a 500px drag at width
            // 1000 still gives 0.7).
            binding.rootLayout.scaleX = 1 - (binding.rootLayout.width * 0.3f / binding.rootLayout.width)
            binding.rootLayout.scaleY = 1 - (binding.rootLayout.width * 0.3f / binding.rootLayout.width)
            binding.rootLayout.alpha = 1 - (binding.rootLayout.width * 0.3f / binding.rootLayout.width)
        }
    }

    private fun settleDrag(sign: Int) {
        // The drag must exceed 10% of the height (200px at height 2000) to dismiss; otherwise the
        // layout springs back.
        if (verticalDelta * sign > 0.1 * binding.rootLayout.height) {
            // Slides a full height in the drag's direction while fading out.
            binding.rootLayout.animate().translationY(binding.rootLayout.height * sign.toFloat())
                .alpha(0f)
                .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Casts the context to Activity and finishes it with no transition, so the
                    // slide-off is the only exit animation.
                    override fun onAnimationEnd(animation: Animator) {
                        (context as Activity).finish()
                        (context as Activity).overridePendingTransition(0, 0)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                .start()
        } else {
            // Restores the resting position, scale and opacity over the short animation time.
            binding.rootLayout.animate().translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                .start()
        }
    }
}
