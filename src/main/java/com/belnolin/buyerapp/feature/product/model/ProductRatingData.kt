package com.belnolin.buyerapp.feature.product.model

/**
 * A review of the review list, with its place in the list.
 */
data class ProductRatingData(val reviewContainer: ReviewContainer, val index: Int)
