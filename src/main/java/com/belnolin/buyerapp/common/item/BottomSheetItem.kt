package com.belnolin.buyerapp.common.item

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One choice of a list bottom sheet; the selected one is shown checked. */
@Parcelize
class BottomSheetItem(val text: String, val isSelected: Boolean) : Parcelable
