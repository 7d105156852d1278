package com.belnolin.buyerapp.feature.sales.finalizedsales.viewmodel

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.sales.finalizedsales.model.SaleItem

/** One finalized sale ([sale]) as its details screen shows it; every value is null without a sale. */
class FinalizedSaleDetailViewModel(
    private val sale: SaleItem?
) {
    fun title(): String? = sale?.itemName

    fun description(): String? = sale?.advertDescription

    /** How the sale ended (sold, cancelled, refunded). */
    fun status(): String? = sale?.state?.wording

    fun quality(): PMAdvertQualityEnum? = sale?.itemQuality

    /** When the buyer paid for the item. */
    fun date(): Long? = sale?.purchaseInfo?.paymentDate

    /** The buyer, and the rating the buyer gave. */
    fun buyerLogin(): String? = sale?.buyerLogin

    fun buyerRating(): Int? = sale?.buyerRating

    fun productImageUrl(): String? = sale?.productImage

    fun imageCount(): Int? = sale?.advertImages?.size

    fun imageUrl(index: Int): String = sale?.advertImages?.getOrNull(index)?.url.orEmpty()

    /** The advert's pictures, as the gallery opens them. */
    fun imageUrls(): List<String> = sale?.advertImages?.mapNotNull { it?.url }.orEmpty()

    /** A finalized sale is one item. */
    fun quantity(): Int? = sale?.let { 1 }

    fun shipping(): String? = sale?.itemType

    /** The amount the item was sold for, and when. */
    fun soldPrice(): String? = sale?.itemAmount

    fun saleDate(): Long? = sale?.purchaseInfo?.transactionDate
}
