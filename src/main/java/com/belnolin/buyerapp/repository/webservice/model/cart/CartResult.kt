package com.belnolin.buyerapp.repository.webservice.model.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CartResult
 */
@Parcelize
data class CartResult(
    var cart: Cart? = null,
    var addedItem: AddedItem? = null
) : Parcelable
