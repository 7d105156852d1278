package com.belnolin.buyerapp.common.view.spinner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner that opens on touch like a click, so a click listener set on it sees the tap.
 */
class OnTouchSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSpinner(context, attrs) {

    private var clickAction: (() -> Unit)? = null

    /** Runs on each tap, before the spinner opens its list. */
    fun setClickAction(action: () -> Unit) {
        clickAction = action
    }

    override fun performClick(): Boolean {
        clickAction?.invoke()
        super.performClick()
        return true
    }
}
