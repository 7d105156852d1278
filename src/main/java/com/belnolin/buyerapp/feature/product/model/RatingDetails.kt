package com.belnolin.buyerapp.feature.product.model

/**
 * For a number of stars, its share of the ratings (percent) and how many there are.
 */
data class RatingDetails(val numberOfStars: Int, val percentageOfTotal: Int, val numberOfRatings: Int)
