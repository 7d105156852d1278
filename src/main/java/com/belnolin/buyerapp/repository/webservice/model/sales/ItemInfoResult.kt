package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ItemInfoResult
 */
@Parcelize
data class ItemInfoResult(
    var itemId: Long? = null,
    var advPickupPhoneNumber: String? = null,
    var posts: List<ItemPost>? = null,
    var actions: List<ItemAction>? = null,
    var headline: String? = null,
    var stateTitle: String? = null,
    var canContactSeller: Boolean? = null
) : Parcelable
