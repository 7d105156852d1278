package com.belnolin.buyerapp.feature.category.viewmodel

import android.os.Parcelable

/** A product flow of a category home page: its products ([items]) and its tracking tag ([xtatc]). */
class FluxViewModel(
    items: List<Parcelable>?,
    val xtatc: String?
) {
    val items: List<Parcelable> = items.orEmpty()

    fun getItemCount(): Int = items.size

    fun getItem(position: Int): Parcelable = items[position]
}
