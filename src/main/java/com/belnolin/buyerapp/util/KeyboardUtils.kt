package com.belnolin.buyerapp.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

object KeyboardUtils {
    /** Share of the root view's height that the keyboard must cover to count as shown. */
    private const val KEYBOARD_MIN_RATIO = 0.15

    /**
     * A layout listener for [root] that calls onShown when the soft keyboard appears and onHidden
     * when it goes, once per change.
     */
    fun createKeyboardListener(root: View, onShown: () -> Unit, onHidden: () -> Unit): ViewTreeObserver.OnGlobalLayoutListener {
        var shown = false
        return ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val height = root.rootView.height
            val isShown = height > 0 && height - visible.bottom > height * KEYBOARD_MIN_RATIO
            if (isShown != shown) {
                shown = isShown
                if (isShown) onShown() else onHidden()
            }
        }
    }
}
