package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ProductCrossSellList
 */
@Parcelize
data class ProductCrossSellList(
    var pid: String? = null,
    var sid: String? = null,
    var trackingHash: String? = null,
    var products: List<ProductCrossSell>? = null
) : Parcelable
