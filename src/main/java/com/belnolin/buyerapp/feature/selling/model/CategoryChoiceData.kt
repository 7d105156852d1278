package com.belnolin.buyerapp.feature.selling.model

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
    val quality: String?,
    val sellerType: String?
)
