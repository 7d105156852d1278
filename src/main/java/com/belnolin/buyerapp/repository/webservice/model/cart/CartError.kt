package com.belnolin.buyerapp.repository.webservice.model.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CartError
 */
@Parcelize
data class CartError(
    var code: String? = null,
    var message: String? = null
) : Parcelable
