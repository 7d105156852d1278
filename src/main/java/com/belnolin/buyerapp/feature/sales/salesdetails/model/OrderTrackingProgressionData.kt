package com.belnolin.buyerapp.feature.sales.salesdetails.model

import androidx.annotation.ColorRes

/**
 * The colour and value of the tracking progress bar.
 */
class OrderTrackingProgressionData(@ColorRes private val colorRes: Int, private val progress: Int) {
    @ColorRes
    fun colorResRegularBar(): Int = colorRes

    fun progressIndicatorValue(): Int = progress
}
