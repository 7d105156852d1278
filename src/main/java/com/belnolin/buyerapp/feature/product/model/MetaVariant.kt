package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A variant of a product offered in the variant selection.
 */
@Parcelize
class MetaVariant(
    val productId: Long?,
    val title: String?,
    val imageUrl: String?,
    val newBestPrice: Double?,
    val usedBestPrice: Double?,
    var isSelected: Boolean = false,
    val displayOtherSellerLabel: Boolean = false
) : Parcelable
