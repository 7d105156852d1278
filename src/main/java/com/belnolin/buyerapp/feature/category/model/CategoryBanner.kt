package com.belnolin.buyerapp.feature.category.model

/**
 * A banner of a category home: where a click goes, the image, and the label read out for it.
 */
class CategoryBanner(val link: String, val image: String?, val accessibilityLabel: String?)
