package com.belnolin.buyerapp.feature.home.view.listener

import androidx.annotation.ColorInt

/**
 * Told the dominant colour of a home image, so the page around it can take that colour.
 */
interface DominantColorListener {
    fun onDominantColorFound(@ColorInt color: Int)

    fun onDominantColorReady(@ColorInt color: Int)
}
