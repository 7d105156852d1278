package com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FinalizedSale
 */
@Parcelize
data class FinalizedSale(
    var id: Long? = null,
    var date: String? = null,
    var amount: Double? = null,
    var state: String? = null,
    var headline: String? = null,
    var buyerLogin: String? = null,
    var buyerRating: Int? = null,
    var productImageUrl: String? = null,
    var advertImages: List<ProductImage?>? = null,
    var description: String? = null,
    var feedbackContent: String? = null,
    var feedbackDate: Long? = null,
    var itemType: String? = null,
    var quality: String? = null,
    var paymentDate: Long? = null,
    var purchaseId: Long? = null,
    var refurbished: Boolean? = null
) : Parcelable
