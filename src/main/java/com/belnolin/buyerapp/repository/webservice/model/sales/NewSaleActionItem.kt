package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: NewSaleActionItem
 */
@Parcelize
data class NewSaleActionItem(
    var listingId: Long? = null,
    var actionType: String? = null,
    var refusalReason: String? = null
) : Parcelable
