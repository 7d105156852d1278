package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Cashback
 */
@Parcelize
data class Cashback(
    var type: String? = null,
    var value: Double? = null
) : Parcelable
