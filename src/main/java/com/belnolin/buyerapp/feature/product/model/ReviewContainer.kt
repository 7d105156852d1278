package com.belnolin.buyerapp.feature.product.model

/**
 * A review, the feedback the user gave it, and whether a vote on it is being sent.
 */
data class ReviewContainer(
    val review: Review,
    val isPositiveChecked: Boolean = false,
    val isNegativeChecked: Boolean = false,
    val isPositiveLoading: Boolean = false,
    val isNegativeLoading: Boolean = false
)
