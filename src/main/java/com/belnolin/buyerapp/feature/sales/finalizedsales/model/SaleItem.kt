/*
 * Parcelable snapshot of one finalized sale, combining item, buyer, advert and feedback details
 * with a nested PurchaseInfo so the whole record can travel in a Bundle or Intent.
 */
package com.belnolin.buyerapp.feature.sales.finalizedsales.model

import android.os.Parcelable
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales.FinalizedItemWordingEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales.ProductImage
import kotlinx.parcelize.Parcelize

@Parcelize
data class SaleItem(
    val itemName: String,
    val itemAmount: String,
    val state: FinalizedItemWordingEnum?,
    val buyerLogin: String,
    val buyerRating: Int?,
    val itemId: Long,
    val productImage: String?,
    val advertImages: List<ProductImage?>?,
    val advertDescription: String,
    val feedbackContent: String?,
    val feedbackDate: Long,
    val itemType: String,
    val itemQuality: PMAdvertQualityEnum?,
    val purchaseInfo: PurchaseInfo,
    val isRefurbished: Boolean
) : Parcelable
