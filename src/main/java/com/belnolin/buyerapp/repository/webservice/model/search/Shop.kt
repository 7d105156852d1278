package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Shop
 */
@Parcelize
data class Shop(
    var sellerLogin: String? = null,
    var name: String? = null,
    var imageUrl: String? = null
) : Parcelable
