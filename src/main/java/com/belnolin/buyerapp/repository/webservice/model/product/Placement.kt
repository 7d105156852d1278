package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Placement
 */
@Parcelize
data class Placement(
    var name: String? = null,
    var title: String? = null,
    var pid: String? = null,
    var sid: String? = null,
    var trackingHash: String? = null,
    var products: List<ProductCrossSell>? = null,
    var ads: List<RAd>? = null
) : Parcelable
