package com.belnolin.buyerapp.feature.filter.model

import androidx.annotation.StringRes

/**
 * The delivery or distance row of the filters: its title and the value chosen, if any.
 */
class OtherFilterItem(@StringRes key: Int, val value: String?) {
    @StringRes
    val title: Int = key
}
