package com.belnolin.buyerapp.feature.advert.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.belnolin.buyerapp.common.SwipeDirectionEnum
import com.belnolin.buyerapp.common.listener.SwipeListener
import kotlin.math.abs

/**
 * Root of the offer pager screen: a FrameLayout holding the pager that reports vertical swipes
 * (a drag longer than the touch slop, mostly up or down) to its [SwipeListener]. Horizontal drags
 * are left to the pager.
 */
class AdvertFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: SwipeListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    fun setListener(listener: SwipeListener?) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (abs(dy) > touchSlop * 4 && abs(dy) > abs(dx) * 2) {
                    listener?.onSwipe(if (dy > 0) SwipeDirectionEnum.DOWN else SwipeDirectionEnum.UP)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
