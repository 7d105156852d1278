package com.belnolin.buyerapp.feature.product.model

/**
 * A review and the feedback the user gave it.
 */
data class ReviewContainer(
    val review: Review,
    val isPositiveChecked: Boolean = false,
    val isNegativeChecked: Boolean = false
)
