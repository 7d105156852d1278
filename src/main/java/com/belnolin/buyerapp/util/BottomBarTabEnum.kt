package com.belnolin.buyerapp.util

import androidx.annotation.IdRes
import com.belnolin.buyerapp.R

/** The bottom bar's tabs in FragNav stack order (0 home, 1 crew, 2 cart, 3 selling, 4 account) with their menu ids. */
enum class BottomBarTabEnum(@IdRes val itemId: Int) {
    HOME_PAGE(R.id.home_page),
    CREW(R.id.exposeLater),
    CART(R.id.carte),
    SELL(R.id.selling),
    ACCOUNT(R.id.account);

    companion object {
        /** The menu id of the tab at a stack index; the home tab for an unknown index. */
        fun getItemIdFromIndex(index: Int): Int = (entries.getOrNull(index) ?: HOME_PAGE).itemId
    }
}
