package com.belnolin.buyerapp.feature.category.model

/**
 * A banner of a category home: where a click goes, the image, whether it shimmers while loading
 * (a tracked campaign banner), and the label read out for it.
 */
class CategoryBanner(
    val link: String,
    val image: String?,
    val showShimmer: Boolean,
    val accessibilityLabel: String? = null
)
