package com.belnolin.buyerapp.feature.filter.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A value a filter offers (or a filter family, with the label of its selected value). name is the
 * key the web service takes, label the text shown.
 */
@Parcelize
data class FilterValueItem(
    var label: String?,
    val name: String?,
    var isSelected: Boolean = false,
    val value: String? = null,
    val selectedValue: String? = null
) : Parcelable
