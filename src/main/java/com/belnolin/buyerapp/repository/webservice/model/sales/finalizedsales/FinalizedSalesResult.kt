package com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FinalizedSalesResult
 */
@Parcelize
data class FinalizedSalesResult(
    var sales: List<FinalizedSale>? = null,
    var nextPage: Long? = null
) : Parcelable
