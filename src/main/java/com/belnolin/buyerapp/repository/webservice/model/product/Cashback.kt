package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Cashback
 */
@Parcelize
data class Cashback(
    var value: Double? = null,
    var type: CashbackType? = null,
    var hidden: Boolean? = null,
    var boost: Boolean? = null,
    var multi: Boolean = false,
    var hideCashbackTerm: Boolean = false,
    var firstUseOnly: Boolean? = null
) : Parcelable
