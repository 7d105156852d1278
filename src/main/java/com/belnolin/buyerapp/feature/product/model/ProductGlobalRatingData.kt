package com.belnolin.buyerapp.feature.product.model

import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.product.GlobalRating
import java.util.Locale

/**
 * The rating summary of a product: its score, the share of each number of stars, and the sort of
 * the reviews.
 */
data class ProductGlobalRatingData(
    val globalRating: GlobalRating,
    val ratingDetails: List<RatingDetails>,
    val isLoading: Boolean,
    val selectedSortType: ReviewsSortTypeEnum
) {
    /**
     * The score with one decimal, e.g. "4.5".
     */
    val globalScoreText: String get() = String.format(Locale.ROOT, "%.1f", globalRating.averageRating ?: 0.0)
}
