package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingCount
 */
@Parcelize
data class SellingCount(
    var newSales: Int? = null
) : Parcelable
