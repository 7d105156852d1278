package com.belnolin.buyerapp.repository.webservice.model.inventory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: InventoryResult
 */
@Parcelize
data class InventoryResult(
    var products: List<com.belnolin.buyerapp.repository.webservice.model.product.PMProduct>? = null,
    var cursor: String? = null
) : Parcelable
