package com.belnolin.buyerapp.feature.seller.model

import androidx.annotation.StringRes

/**
 * The feedback header of a seller page: sales count, average score and the sort chosen.
 */
class FeedbackFilterData(
    val saleCount: Int?,
    val averageScore: Double?,
    @StringRes var sortFilterValueResId: Int,
    var enabled: Boolean
)
