package com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FinalizedSale
 */
@Parcelize
data class FinalizedSale(
    var id: Long? = null,
    var date: String? = null,
    var amount: Double? = null,
    var state: String? = null
) : Parcelable
