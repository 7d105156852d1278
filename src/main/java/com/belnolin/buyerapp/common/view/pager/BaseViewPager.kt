/*
 * A ViewPager whose paging can be switched off at runtime: while pagingEnabled is false it neither
 * intercepts nor handles touches, so swipes do not change the page.
 */
package com.belnolin.buyerapp.common.view.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class BaseViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var pagingEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Short-circuits before super, so a disabled pager leaves the gesture alone and the event
        // stays with its children.
        return pagingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(ev)
    }
}
