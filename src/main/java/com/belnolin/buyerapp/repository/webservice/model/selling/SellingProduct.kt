package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingProduct
 */
@Parcelize
data class SellingProduct(
    var id: Long? = null,
    var headline: String? = null,
    var imagesUrls: List<String>? = null,
    var categoryId: String? = null
) : Parcelable
