package com.belnolin.buyerapp.extension

import android.view.View
import android.view.ViewTreeObserver

/**
 * view and action must be set before this is registered. It removes itself on the first global
 * layout and runs action only if the observer is still alive.
 */
class DoAfterViewDrawnListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.viewTreeObserver.isAlive) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action.invoke()
        } else
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    internal lateinit var view: View
    internal lateinit var action: () -> Unit
}

/** Runs [action] once, after the view's next layout pass. */
fun View.doAfterViewDrawn(action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(DoAfterViewDrawnListener().also {
        it.view = this
        it.action = action
    })
}
