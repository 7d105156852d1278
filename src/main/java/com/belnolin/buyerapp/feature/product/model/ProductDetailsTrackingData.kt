/*
 * Parcelable record of a product id, its categories, state, quality enum value and canonical URL
 * path; every field is nullable, so any of them may be absent.
 */
package com.belnolin.buyerapp.feature.product.model

import android.os.Parcelable

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductDetailsTrackingData(
    val productId: String?,
    val productCategories: List<String>?,
    val state: String?,
    val quality: PMAdvertQualityEnum?,
    val canonicalUrlWithoutDomain: String?
) : Parcelable
