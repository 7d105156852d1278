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

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
