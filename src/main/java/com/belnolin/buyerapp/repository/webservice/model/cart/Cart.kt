/*
 * Holds a cart's id, token, last change date and item count, plus one shared, mutable Cart in the
 * companion.
 */
package com.belnolin.buyerapp.repository.webservice.model.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Cart
 */
@Parcelize
data class Cart(
    var cartId: Long? = null,
    var token: String? = null,
    var lastContentChangeDate: Long? = null,
    var itemCount: Int? = null
) : Parcelable {
    /**
     * Starts as an empty Cart and can be replaced from anywhere.
     */
    companion object { @JvmStatic var instance: Cart = Cart() }
}
