/*
 * Holds a cashback amount already formatted as text, either a percent or a euro case; both cases
 * expose it through formatted.
 */
package com.belnolin.buyerapp.repository.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class FormattedCashBack(val formatted: String) : Parcelable {
    @Parcelize
    data class Percent(val formattedValue: String) : FormattedCashBack(formattedValue)

    @Parcelize
    data class Euro(val formattedValue: String) : FormattedCashBack(formattedValue)
}
