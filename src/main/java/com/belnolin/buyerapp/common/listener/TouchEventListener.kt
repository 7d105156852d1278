package com.belnolin.buyerapp.common.listener

import android.view.MotionEvent

/** Sees every touch event the activity dispatches. */
interface TouchEventListener {
    fun dispatchTouchEvent(ev: MotionEvent?)
}
