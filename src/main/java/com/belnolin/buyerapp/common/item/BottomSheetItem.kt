package com.belnolin.buyerapp.common.item

/** One choice of a list bottom sheet; the selected one is shown checked. */
class BottomSheetItem(val text: String, val isSelected: Boolean)
