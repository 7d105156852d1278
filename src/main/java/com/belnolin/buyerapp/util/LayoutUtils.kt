package com.belnolin.buyerapp.util

import android.content.res.Resources
import android.util.TypedValue

object LayoutUtils {
    /** dp as whole pixels on this screen. */
    fun dpToPx(resources: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}
