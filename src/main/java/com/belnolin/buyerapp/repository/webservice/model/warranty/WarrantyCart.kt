package com.belnolin.buyerapp.repository.webservice.model.warranty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WarrantyCart
 */
@Parcelize
data class WarrantyCart(
    var cartId: Long? = null,
    var advertId: Long? = null,
    var warrantyAdvertId: Long? = null,
    var itemId: Long? = null,
    var warrantyShopId: Long? = null,
    var userId: Long? = null,
    var cartToken: String? = null,
    var lastContentChangeDate: Long? = null
) : Parcelable
