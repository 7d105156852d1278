package com.belnolin.buyerapp.feature.selling.model

import com.belnolin.buyerapp.feature.selling.viewmodel.SellingQualityData

/**
 * A category offered for an advert: its label, its path in the category tree, and the state of
 * its radio button.
 */
class CategoryChoiceData(
    val label: String?,
    val path: String?,
    val prdTypeCode: Int?,
    var isChecked: Boolean,
    var isEnabled: Boolean,
    val quality: List<SellingQualityData>?,
    val sellerType: String?
)
