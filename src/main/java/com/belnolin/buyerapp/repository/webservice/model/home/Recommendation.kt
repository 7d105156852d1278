package com.belnolin.buyerapp.repository.webservice.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Recommendation
 */
@Parcelize
data class Recommendation(
    var pid: String? = null,
    var sid: String? = null,
    var title: String? = null,
    var trackingHash: String? = null,
    var products: List<Product>? = null
) : Parcelable
