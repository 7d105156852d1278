package com.belnolin.buyerapp.uicomponent.chip.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One chip of a filter row: its key (null for "all"), label, whether it is highlighted, the count
 * shown in its badge, the badge background, whether it is the selected chip and whether the list
 * shows its search above the row.
 */
data class FilterData(
    val filterKey: Int?,
    @StringRes val labelResId: Int,
    val isHighlighted: Boolean,
    val count: Int,
    @DrawableRes val badgeResId: Int,
    val isSelected: Boolean,
    val isDisplayed: Boolean,
)
