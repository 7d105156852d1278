package com.belnolin.buyerapp.repository.webservice.model.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AddedItem
 */
@Parcelize
data class AddedItem(
    var itemId: Long? = null,
    var productId: Long? = null,
    var salePrice: Double? = null,
    var recommendedWarranty: String? = null,
    var warrantyCategories: List<com.belnolin.buyerapp.repository.webservice.model.warranty.WarrantyCategoriesItem>? = null
) : Parcelable
