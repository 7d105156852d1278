/*
 * Parcelable bundle of a product's title texts, optional rating values and display flags, with
 * isMemo and hasAlert left mutable.
 */
package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductDetailsTitleData(
    val title: String?,
    val caption: String?,
    val topic: String?,
    val ratingCount: Int? = null,
    val rating: Double? = null,
    var isMemo: Boolean? = null,
    var hasAlert: Boolean? = null,
    val isConnected: Boolean = false,
    val isSharedElementTransition: Boolean,
    val cancelMemo: Boolean = false,
    val isCrewProduct: Boolean = false
) : Parcelable
