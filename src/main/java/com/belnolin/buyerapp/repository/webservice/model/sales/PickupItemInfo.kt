package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PickupItemInfo
 */
@Parcelize
data class PickupItemInfo(
    var itemId: Long? = null,
    var status: PickupItemStatusEnum? = null,
    var code: String? = null
) : Parcelable
