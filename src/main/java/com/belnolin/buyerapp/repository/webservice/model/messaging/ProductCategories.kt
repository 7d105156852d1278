package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ProductCategories
 */
@Parcelize
data class ProductCategories(
    var categoryId: String? = null,
    var categoryName: String? = null
) : Parcelable
