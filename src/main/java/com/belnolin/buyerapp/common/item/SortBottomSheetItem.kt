/*
 * Parcelable sort bottom sheet option holding its label and checked state.
 */
package com.belnolin.buyerapp.common.item

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SortBottomSheetItem(
    val text: String?,
    val isChecked: Boolean
) : Parcelable
