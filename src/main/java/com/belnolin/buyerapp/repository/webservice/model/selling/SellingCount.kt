package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingCount
 */
@Parcelize
data class SellingCount(
    var adverts: Int? = null,
    var newSales: Int? = null,
    var onGoingSales: Int? = null,
    var closedSales: Int? = null
) : Parcelable
