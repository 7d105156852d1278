package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The attributes (sizes, colours) a product can be chosen by, handed to the attribute selector,
 * and the ones chosen now.
 */
@Parcelize
class ProductDetailsSelectorData(
    val sizes: List<String> = emptyList(),
    val colors: List<String> = emptyList(),
    val selectedSize: String? = null,
    val selectedColor: String? = null
) : Parcelable
