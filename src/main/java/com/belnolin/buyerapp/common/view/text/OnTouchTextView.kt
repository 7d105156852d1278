/*
 * A text view that handles every click through performClick and its clickAction. On lift it hands
 * the base view a cancelled copy of the event, so the view's own click path does not run a second
 * time. It claims down and up events so a whole tap comes to this view.
 */
package com.belnolin.buyerapp.common.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class OnTouchTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppCompatTextView(context, attributeSet) {

    init {
        isFocusable = true
        isClickable = true
    }

    var clickAction: (() -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The copy still clears the pressed state in super; the original event is left
            // unchanged and the copy is recycled.
            val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
            super.onTouchEvent(cancel)
            cancel.recycle()
        } else {
            super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_UP -> {
                performClick()
                return true
            }
        }
        // Move and other actions return false whatever super decided.
        return false
    }

    override fun performClick(): Boolean {
        // Super runs the normal click listener and accessibility event before clickAction.
        super.performClick()
        clickAction?.invoke()
        return true
    }
}
