/*
 * Holds the errors a cart call returned.
 */
package com.belnolin.buyerapp.repository.webservice.model.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CartErrorResult
 */
@Parcelize
data class CartErrorResult(
    var errors: List<CartError>? = null
) : Parcelable {
    /**
     * Null if errors is null or empty, or if the first error has no code.
     */
    val firstErrorCode: String? get() = errors?.firstOrNull()?.code
}
