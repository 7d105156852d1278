package com.belnolin.buyerapp.feature.category.viewmodel

import android.os.Parcelable

/**
 * The full list of a category home page's item block ([title], [items]), drawn in the block's
 * [format] (1 square, 2 rectangle, 3 bordered, as on the category home page).
 */
class ItemsViewModel(
    val title: String?,
    items: List<Parcelable>?,
    val format: Int
) {
    val items: List<Parcelable> = items.orEmpty()

    fun getItemCount(): Int = items.size

    fun getItem(position: Int): Parcelable = items[position]

    fun getItemType(): CategoryHomeItemTypeEnum = when (format) {
        2 -> CategoryHomeItemTypeEnum.ITEM_TYPE_RECTANGLE
        3 -> CategoryHomeItemTypeEnum.ITEM_TYPE_BORDER
        else -> CategoryHomeItemTypeEnum.ITEM_TYPE_SQUARE
    }
}
