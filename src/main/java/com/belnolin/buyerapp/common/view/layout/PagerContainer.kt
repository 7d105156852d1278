/*
 * Wraps a ViewPager so touches anywhere in this frame drive it, and redraws the frame while the
 * pager moves. onFinishInflate binds the first child and listens to its page changes, and
 * onSizeChanged keeps the frame's centre. onTouchEvent shifts every event by the offset fixed at
 * ACTION_DOWN before passing it to the pager.
 */
package com.belnolin.buyerapp.common.view.layout

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

/**
 * Hosts a ViewPager as its first child and forwards touches to it, recentred on this container.
 */
class PagerContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ViewPager.OnPageChangeListener {
    private var center: Point = Point()
    private var lastTouch = Point()
    private var pager: ViewPager? = null
    private var scrolling: Boolean = false

    override fun onPageSelected(position: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (scrolling) {
            invalidate()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // ViewPager's idle state is 0, so any dragging or settling state turns on the redraws in
        // onPageScrolled.
        scrolling = (state != 0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        try {
            // A missing first child, or one of another type, fails this cast and is reported as
            // the exception below.
            pager = getChildAt(0) as ViewPager
            pager?.addOnPageChangeListener(this)
        } catch (e: Exception) {
            throw IllegalStateException("The root child of PagerContainer must be a ViewPager")
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        center.x = w / 2
        center.y = h / 2
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lastTouch.x = ev.x.toInt()
            lastTouch.y = ev.y.toInt()
            // Example: in a 400x200 frame, a down at (50,80) gives a shift of (150,20), so the
            // pager sees (200,100). A later move to (30,80) arrives as (180,100).
            ev.offsetLocation((center.x - lastTouch.x).toFloat(), (center.y - lastTouch.y).toFloat())
        } else {
            ev.offsetLocation((center.x - lastTouch.x).toFloat(), (center.y - lastTouch.y).toFloat())
        }
        return pager?.dispatchTouchEvent(ev) ?: false
    }
}
