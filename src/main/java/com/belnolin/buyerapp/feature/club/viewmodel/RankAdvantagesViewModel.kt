package com.belnolin.buyerapp.feature.club.viewmodel

import android.os.Parcelable

/** The advantages of a loyalty rank, as handed to the screen. */
class RankAdvantagesViewModel(
    val advantages: List<Parcelable>
) {
    fun getItemCount(): Int = advantages.size

    fun getItem(position: Int): Parcelable = advantages[position]
}
