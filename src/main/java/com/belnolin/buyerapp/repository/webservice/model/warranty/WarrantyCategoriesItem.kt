package com.belnolin.buyerapp.repository.webservice.model.warranty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WarrantyCategoriesItem
 */
@Parcelize
data class WarrantyCategoriesItem(
    var warrantyCategoryId: Long? = null,
    var title: String? = null,
    var warrantyRules: List<WarrantyRulesItem>? = null,
    var descriptionDetails: List<DescriptionDetailsItem>? = null
) : Parcelable
