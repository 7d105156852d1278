/*
 * Holds one product's review screen state in StateFlows. loadProduct must run first: it sets
 * productId, builds the per-star breakdown and seeds the first reviews from a product object.
 * fetchReviews appends later pages, and setSortType reloads from page 1 under a new order. vote
 * marks one button as loading, calls the repository and applies the result to that review's counts
 * and flags. Every change replaces the reviews list with a new mapped copy, and each item's index
 * is its position in that list.
 */
package com.belnolin.buyerapp.feature.product.viewmodel

import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.product.model.ProductGlobalRatingData
import com.belnolin.buyerapp.feature.product.model.ProductRatingData
import com.belnolin.buyerapp.feature.product.model.RatingDetails
import com.belnolin.buyerapp.feature.product.model.ReviewContainer
import com.belnolin.buyerapp.repository.model.ProductDetailsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.product.ProductRatings
import com.belnolin.buyerapp.repository.webservice.model.product.Review
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProductReviewViewModel(
    private val repository: ProductDetailsRepository = ProductDetailsRepository()
) : BaseViewModel() {

    companion object

    private val _globalRating = MutableStateFlow<ProductGlobalRatingData?>(null)
    val globalRating: StateFlow<ProductGlobalRatingData?> = _globalRating

    private val _reviews = MutableStateFlow<List<ProductRatingData>>(emptyList())
    val reviews: StateFlow<List<ProductRatingData>> = _reviews

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _sortType = MutableStateFlow(ReviewsSortTypeEnum.MOST_USEFUL)
    val sortType: StateFlow<ReviewsSortTypeEnum> = _sortType

    private val _isError = MutableStateFlow(false)
    val isError: StateFlow<Boolean> = _isError

    private val _noMoreReviews = MutableStateFlow(false)
    val noMoreReviews: StateFlow<Boolean> = _noMoreReviews

    var productId: Long = 0L
        private set

    var headline: String? = null
        private set

    var imageUrl: String? = null
        private set

    /**
     * Next page for fetchReviews. It starts at 2 because page 1 (10 reviews) comes from
     * loadProduct or from a setSortType reload.
     */
    private var page = 2
    /**
     * Review id and direction of a vote that returned TOKEN_REQUIRED. It is cleared only when a
     * retry succeeds.
     */
    private var pendingVote: Pair<Long, Boolean>? = null

    fun loadProduct(product: PMProduct) {
        // A missing id becomes 0L, and later getReviews calls use that value.
        productId = product.id ?: 0L
        headline = product.headline
        imageUrl = product.imagesUrls.firstOrNull()
        _isLoading.value = false

        val data = mutableListOf<RatingDetails>()
        val globalRate = product.globalRating
        if (globalRate != null) {
            // The nbReviews > 0 check keeps computeRatingDetails from dividing by zero.
            if (product.ratings != null && globalRate.nbReviews > 0) {
                product.ratings?.forEach { rating ->
                    data.add(computeRatingDetails(globalRate.nbReviews, rating))
                }
            }
            // The loading value passed here is always false because it was set just above.
            _globalRating.value = ProductGlobalRatingData(
                globalRate,
                data,
                _isLoading.value,
                _sortType.value
            )
        }

        val reviewList = mutableListOf<ProductRatingData>()
        product.reviews?.forEachIndexed { index, review ->
            reviewList.add(ProductRatingData(ReviewContainer(review), index))
        }
        // A first batch under the page size of 10 means there is nothing more to fetch. A full
        // batch leaves the flag as it was.
        if (reviewList.size < 10) _noMoreReviews.value = true
        _reviews.value = reviewList
    }

    fun retryPendingVote(onResult: (PMWsCallStateEnum) -> Unit) {
        // Success clears pendingVote inside vote's callback, so a failed retry keeps it for the
        // next call.
        pendingVote?.let { vote(it.first, it.second) { state ->
            if (state == PMWsCallStateEnum.SUCCESS) pendingVote = null
            onResult(state)
        } }
    }

    fun setSortType(type: ReviewsSortTypeEnum, onResult: (PMWsCallStateEnum) -> Unit) {
        // Saved so that a failed reload can restore the previous order.
        val oldSortType = _sortType.value
        _sortType.value = type
        _isLoading.value = true
        // Page 1 is fetched here, so the next fetchReviews call must ask for page 2.
        page = 2
        viewModelScope.launch {
            val state = repository.getReviews(
                productId,
                1,
                this@ProductReviewViewModel.sortType.value,
                10
            )
            if (state.state == PMWsCallStateEnum.SUCCESS) {
                _isLoading.value = false
                // Replaces the list rather than appending, and indices restart at 0.
                val newData = state.body?.map { ReviewContainer(it) }?.mapIndexed { index, reviewContainer -> ProductRatingData(reviewContainer, index) } ?: emptyList()
                _reviews.value = newData
                _noMoreReviews.value = newData.size < 10
            } else {
                // On failure the current reviews stay and only the sort selection is reverted.
                _sortType.value = oldSortType
            }
            _isLoading.value = false
            onResult(state.state)
        }

    }

    fun vote(reviewId: Long, isPositive: Boolean, onResult: (PMWsCallStateEnum) -> Unit) {
        // Sets the loading flag only on the side being voted, before the call. The flag is cleared
        // after any outcome.
        updateReviewVoteFlags(reviewId, isPositive, forVoting = true)
        viewModelScope.launch {
            val state = repository.upVoteOrDownVote(reviewId, isPositive)
            if (state.state == PMWsCallStateEnum.SUCCESS) {
                updateVoteCountsFor(reviewId, isPositive, adjustVoteCount = true)
                onResult(state.state)
            } else {
                when (state.state) {
                    PMWsCallStateEnum.CONFLICT -> {
                        // On CONFLICT the counts stay as they are, but the checked flags still
                        // move to this vote.
                        updateVoteCountsFor(reviewId, isPositive, adjustVoteCount = false)
                    }

                    PMWsCallStateEnum.TOKEN_REQUIRED -> {
                        // Remember the vote so it can be retried later
                        pendingVote = Pair(reviewId, isPositive)
                    }

                    else -> { /* Do nothing */ }
                }
                onResult(resolveState(state))
            }
            // Runs after onResult on every path, so the button stops loading even when the vote
            // fails.
            updateReviewVoteFlags(reviewId, isPositive, forVoting = false)
        }
    }

    fun fetchReviews() {
        _isLoading.value = true
        _isError.value = false
        viewModelScope.launch {
            val state = repository.getReviews(productId, page, sortType.value, 10)
            if (state.state == PMWsCallStateEnum.SUCCESS) {
                val newData = state.body?.map { ReviewContainer(it) } ?: emptyList()
                // Existing containers plus new ones are reindexed. For example, 10 loaded plus 10
                // new gives indices 0 to 19.
                _reviews.value = (_reviews.value.map { it.reviewContainer } + newData).mapIndexed { index, review -> ProductRatingData(review, index) }
                // Advances only on success, so a retry after an error asks for the same page
                // again.
                page = page.plus(1)
                _noMoreReviews.value = newData.size < 10
            } else {
                _isError.value = true
            }
            _isLoading.value = false
        }
    }


    private fun computeRatingDetails(
        nbReviews: Int,
        rating: ProductRatings,
    ): RatingDetails {
        return if (rating.star != null && rating.nbReviews != null) {
            // Integer division truncates. For example, 7 of 30 reviews gives 700 / 30 = 23.
            val percentage = (rating.nbReviews!! * 100 ) / nbReviews
            RatingDetails(
                numberOfStars = rating.star,
                percentageOfTotal = percentage,
                numberOfRatings = rating.nbReviews
            )
        } else {
            // A rating missing its star or count becomes an all-zero entry.
            RatingDetails(0, 0, 0)
        }
    }

    /**
     * Marks the review as voted in one direction, so the positive and negative flags are always
     * opposite. When adjustVoteCount is true, the counts are recomputed from the previous flags.
     */
    fun updateVoteCountsFor(
        reviewId: Long,
        isPositive: Boolean,
        adjustVoteCount: Boolean
    ) {
        _reviews.value = _reviews.value.map { item ->
            if (item.reviewContainer.review.id == reviewId) {
                val review = item.reviewContainer
                val attachedReview = review.review
                // Example: a positive vote on a review already checked negative, with counts 3/5,
                // gives 4 here and 4 on the next line. The positive count rises and the negative
                // count drops.
                val newPositive = if (adjustVoteCount) adjustFeedbackCount(isPositive, review.isPositiveChecked, attachedReview.feedbackPositiveCount) else attachedReview.feedbackPositiveCount
                val newNegative = if (adjustVoteCount) adjustFeedbackCount(!isPositive, review.isNegativeChecked, attachedReview.feedbackNegativeCount) else attachedReview.feedbackNegativeCount
                item.copy(reviewContainer = ReviewContainer(
                    review = attachedReview.copy(
                        feedbackPositiveCount = newPositive,
                        feedbackNegativeCount = newNegative
                    ),
                    isPositiveChecked = isPositive,
                    isNegativeChecked = !isPositive
                ))
            } else {
                item
            }
        }
    }

    private fun adjustFeedbackCount(
        isPositive: Boolean,
        wasChecked: Boolean,
        count: Int?
    ): Int {
        // The count rises only on the side newly chosen and falls only on a side that was checked.
        // A repeated vote in the same direction leaves both counts unchanged.
        return when {
            isPositive && !wasChecked -> (count ?: 0) + 1
            // A null count that was checked is treated as 1, so it ends at 0.
            !isPositive && wasChecked -> (count ?: 1) - 1
            else -> count ?: 0
        }
    }

    private fun updateReviewVoteFlags(reviewId: Long, isPositive: Boolean, forVoting: Boolean) {
        // Only the matching review is copied. All other items keep their instances.
        _reviews.value = _reviews.value.map { item ->
            if (item.reviewContainer.review.id == reviewId) {
                val review = item.reviewContainer
                item.copy(
                    reviewContainer = if (isPositive)
                        review.copy(isPositiveLoading = forVoting)
                    else
                        review.copy(isNegativeLoading = forVoting)
                )
            } else {
                item
            }
        }
    }

}
