package com.belnolin.buyerapp.feature.selling.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What is known of an advert just put up for sale, for the confirmation and its tracking.
 */
@Parcelize
class SellingAdvertInfo(
    val advertId: Long? = null,
    val productId: Long? = null,
    val title: String? = null,
    val category: String? = null,
    val subCategory: String? = null,
    val productType: String? = null,
    val quality: String? = null,
    val description: String? = null,
    val photoCount: Int? = null,
    val isNewSeller: Boolean? = null
) : Parcelable
