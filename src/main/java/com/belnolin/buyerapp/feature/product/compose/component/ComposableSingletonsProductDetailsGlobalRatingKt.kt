package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.runtime.Composable
import com.belnolin.buyerapp.feature.product.model.ProductGlobalRatingData
import com.belnolin.buyerapp.feature.product.model.RatingDetails
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.product.GlobalRating

/**
 * Contenu d'aperçu de la note globale avec des données fictives.
 */
internal object ComposableSingletonsProductDetailsGlobalRatingKt {
    /**
     * Preview data only. Each percentageOfTotal is its numberOfRatings over the total of 18,
     * rounded: 12 / 18 ≈ 67, 4 / 18 ≈ 22, 1 / 18 ≈ 6. The loaded state and BEST_RATINGS sort
     * are fixed so the preview always renders the same variant.
     */
    private val globalRatingPreviewContent: @Composable () -> Unit = {
        val globalRating = GlobalRating(
            averageRating = 4.6,
            numberOfRatings = 18
        )
        val ratingDetails = listOf(
            RatingDetails(
                numberOfStars = 5,
                percentageOfTotal = 67,
                numberOfRatings = 12
            ),
            RatingDetails(
                numberOfStars = 4,
                percentageOfTotal = 22,
                numberOfRatings = 4
            ),
            RatingDetails(
                numberOfStars = 2,
                percentageOfTotal = 6,
                numberOfRatings = 1
            ),
            RatingDetails(
                numberOfStars = 1,
                percentageOfTotal = 0,
                numberOfRatings = 0
            )
        )

        ProductDetailsGlobalRating(
            data = ProductGlobalRatingData(
                globalRating = globalRating,
                ratingDetails = ratingDetails,
                isLoading = false,
                selectedSortType = ReviewsSortTypeEnum.BEST_RATINGS
            )
        )
    }
}
