/*
 * Maps sort options to list rows and adds one trailing footer row.
 */
package com.belnolin.buyerapp.common.viewmodel

import com.belnolin.buyerapp.common.item.SortBottomSheetItem
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

class SortBottomSheetViewModel(
        private val items: List<SortBottomSheetItem>
) {

    /**
     * One slot beyond the items for the footer; with 3 items the count is 4, position 3 is FOOTER,
     * and getItem must not be called for it.
     */
    private val itemCount = items.size + 1

    fun getItem(position: Int): SortBottomSheetItem = items[position]

    fun getItemCount() = itemCount

    fun getItemViewType(position: Int): Int = when (position) {
        itemCount - 1 -> {
            ListViewAdapterItemTypeEnum.FOOTER
        }
        else -> {
            ListViewAdapterItemTypeEnum.VALUE
        }
    }.ordinal


}
