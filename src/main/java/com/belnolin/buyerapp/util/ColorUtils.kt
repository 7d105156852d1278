package com.belnolin.buyerapp.util

import androidx.core.graphics.ColorUtils as CoreColorUtils

object ColorUtils {
    /** The colour at [fraction] (0 to 1) of the way from [from] to [to]. */
    fun interpolateColor(from: Int, to: Int, fraction: Float): Int =
        CoreColorUtils.blendARGB(from, to, fraction.coerceIn(0f, 1f))
}
