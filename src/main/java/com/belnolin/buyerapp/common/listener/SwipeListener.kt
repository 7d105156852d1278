package com.belnolin.buyerapp.common.listener

import com.belnolin.buyerapp.common.SwipeDirectionEnum

/** Told when the user swipes a layout that reports swipes. */
interface SwipeListener {
    fun onSwipe(direction: SwipeDirectionEnum)
}
