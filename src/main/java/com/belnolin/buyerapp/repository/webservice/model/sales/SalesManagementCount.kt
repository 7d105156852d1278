package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SalesManagementCount
 */
@Parcelize
data class SalesManagementCount(
    var newSales: Int? = null,
    var onGoingSales: Int? = null,
    var claims: Int? = null
) : Parcelable
