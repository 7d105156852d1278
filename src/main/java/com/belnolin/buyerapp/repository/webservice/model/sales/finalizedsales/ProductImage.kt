package com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ProductImage
 */
@Parcelize
data class ProductImage(
    var url: String? = null
) : Parcelable
