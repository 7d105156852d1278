package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The attributes (sizes, colours) a product can be chosen by, handed to the attribute selector.
 */
@Parcelize
class ProductDetailsSelectorData : Parcelable
