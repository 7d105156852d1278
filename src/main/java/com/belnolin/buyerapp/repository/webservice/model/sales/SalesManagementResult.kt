package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SalesManagementResult
 */
@Parcelize
data class SalesManagementResult(
    var NEW: List<SalesManagementParcel>? = null,
    var ON_GOING: List<SalesManagementParcel>? = null,
    var CLAIM: List<SalesManagementParcel>? = null
) : Parcelable
