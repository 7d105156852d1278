package com.belnolin.buyerapp.feature.sales.salesdetails.model

import androidx.annotation.ColorRes

/**
 * The colour and value of the tracking progress bar.
 */
class OrderTrackingProgressionData(@ColorRes val colorResRegularBar: Int, val progressIndicatorValue: Int)
