/*
 * Immutable parcelable record grouping a purchase's transaction date, payment date and id.
 */
package com.belnolin.buyerapp.feature.sales.finalizedsales.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PurchaseInfo(
    val transactionDate: Long,
    val paymentDate: Long,
    val purchaseId: Long
) : Parcelable
