/*
 * Models cashback display as a parcelable sealed type with two variants, Multi and Single, each
 * passing its formatted value and hide flag to the shared base properties.
 */
package com.belnolin.buyerapp.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class CashBackDisplay (val formatted: FormattedCashBack, val hideCashBack: Boolean): Parcelable {
    /**
     * Stores the base values again under its own names, so formattedCashback and formatted hold
     * the same value.
     */
    @Parcelize
    data class Multi(
        val formattedCashback: FormattedCashBack,
        val hideCashBackTerm: Boolean
    ): CashBackDisplay(formattedCashback, hideCashBackTerm)
    @Parcelize
    data class Single(
        val formattedCashback: FormattedCashBack,
        val hideCashBackTerm: Boolean
    ): CashBackDisplay(formattedCashback, hideCashBackTerm)
}
