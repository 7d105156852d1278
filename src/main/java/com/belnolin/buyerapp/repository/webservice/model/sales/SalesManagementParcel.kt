package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SalesManagementParcel
 */
@Parcelize
data class SalesManagementParcel(
    var id: Long? = null,
    var authorizationDate: Long? = null,
    var buyer: com.belnolin.buyerapp.repository.webservice.model.account.PMUser? = null,
    var items: List<SalesManagementItem>? = null,
    var parcelShippingType: ParcelShippingType? = null,
    var shippingSheetUrl: String? = null
) : Parcelable
