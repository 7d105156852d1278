package com.belnolin.buyerapp.feature.warranty.model

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import kotlinx.parcelize.Parcelize

/**
 * The product just added to the cart, as the warranty sheet sums it up.
 */
@Parcelize
class WarrantyProductAdded(
    val title: String,
    val imageUrl: String?,
    val salePrice: Double?,
    val type: String?,
    val quality: PMAdvertQualityEnum?,
    val isRefurbished: Boolean,
    val campaignReimbursement: Double?
) : Parcelable
