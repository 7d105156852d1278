package com.belnolin.buyerapp.feature.product.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.product.compose.component.ProductDetailsGlobalRating
import com.belnolin.buyerapp.feature.product.compose.component.ProductReviewItem
import com.belnolin.buyerapp.feature.product.compose.component.ReviewsSorting
import com.belnolin.buyerapp.feature.product.model.ProductGlobalRatingData
import com.belnolin.buyerapp.feature.product.model.ProductRatingData
import com.belnolin.buyerapp.feature.product.viewmodel.ProductReviewViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.uicomponent.compose.BottomSheetTitleBar
import com.belnolin.buyerapp.uicomponent.compose.SnackbarHost

/**
 * Composable used to display reviews as a full-screen content.
 *
 * @param product Product instance.
 * @param onWriteReviewClick Function to be performed when user clicks on the "Write a review" button.
 * @param onReviewFeedbackClick Function to be performed when the user interacts with one of the reviews thumbs up/down buttons.
 * @param onReportAbuseClick Function to be performed when the user clicks to report abuse on a specific review.
 * @param onSortClick Function to be performed when the user clicks on "Sort" button.
 * @param onClose Function to be performed to close this screen.
 * @param modifier Instance of [Modifier].
 * @param model Instance of [ProductReviewViewModel].
 */
@Composable
fun ReviewsScreen(
    product: PMProduct,
    onWriteReviewClick: () -> Unit,
    onReviewFeedbackClick: (reviewId: Long?, positive: Boolean) -> Unit,
    onReportAbuseClick: (reviewId: Long) -> Unit,
    onSortClick: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    model: ProductReviewViewModel = viewModel(),
) {
    // ViewModel bindings.
    val globalRating by model.globalRating.collectAsState()
    val sortType by model.sortType.collectAsState()
    val reviews by model.reviews.collectAsState()
    val loading by model.isLoading.collectAsState()
    val error by model.isError.collectAsState()
    val noMoreReviews by model.noMoreReviews.collectAsState()

    // Snackbar state to display errors in case data loading fails.
    val snackbarHostState = remember { SnackbarHostState() }

    // Error messages.
    val errorText = stringResource(R.string.messages_error_list_retrieve)
    // Both strings are read here during composition because stringResource cannot be called from
    // the coroutine that shows the snackbar.
    val dismissText = stringResource(R.string.title_dismiss)

    // Load data from the passed [product].
    LaunchedEffect(product) {
        // Keyed on product, so the data is reloaded only when a product that is not equal to the
        // previous one is passed in. Recomposition alone does not trigger a reload.
        model.loadProduct(product)
    }

    // Reference to [LazyListState] instance for [LazyColumn].
    val listState = rememberLazyListState()
    /* Compute whether the last item was reached when scrolling, ignoring the case where the
    last visible item is also the first one. */
    val isLastItemVisible by remember {
        // Using derivedStateOf means readers recompose only when this Boolean flips, not on every
        // scroll frame that changes layoutInfo.
        derivedStateOf {
            // Get info about the last visible item for the [LazyColumn].
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                // First, check if the last item is not the first one.
                it.index != 0 &&
                // Second, check if the last visible item is the last available item for the list.
                it.index == listState.layoutInfo.totalItemsCount - 1
            } ?: false
        }
    }

    // Flag to avoid loading data when the user hasn't started scrolling.
    var sheetVisible by remember { mutableStateOf(false) }

    // The effect is keyed on the scroll flag, so it runs each time scrolling starts or stops. It
    // only ever sets sheetVisible to true and never resets it, so after the first scroll, reaching
    // the end is enough to load more.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress) {
            // More reviews are only loaded once the user has started scrolling.
            sheetVisible = true
        }
    }

    // Load more data when the user reaches the last item for a [LazyColumn]. `sheetVisible` flag
    // is only used to prevent the case when [fetchReviews] is called even before the user
    // interacts with the UI (see above).
    LaunchedEffect(isLastItemVisible, loading, error, sheetVisible) {
        // All five conditions must hold. The loading and error checks stop a second page request
        // while one is in flight or has just failed. When loading drops back to false the effect
        // runs again, so if the end of the list is still visible, the next page loads without
        // further scrolling.
        if (sheetVisible && isLastItemVisible && !loading && !error && !noMoreReviews) {
            model.fetchReviews()
        }
    }

    // Display errors in case data loading fails.
    LaunchedEffect(error) {
        if (error) {
            // Retry when the snackbar action is performed.
            if (snackbarHostState.showSnackbar(errorText, dismissText) == SnackbarResult.ActionPerformed) {
                // Retrying goes straight to fetchReviews and skips the sheetVisible and last-item
                // checks used for paging.
                model.fetchReviews()
            }
        }
    }

    Column(modifier = modifier) {
        // Title bar.
        BottomSheetTitleBar(
            title = R.string.all_product_reviews_title,
            onClose = onClose
        )

        // Reviews list.
        Box(modifier = Modifier.fillMaxSize()) {
            // The header item is at index 0 and the sorting bar at index 1, so reviews start at
            // index 2.
            LazyColumn(
                // Extra bottom padding for the error snackbar.
                modifier = Modifier.padding(bottom = if (error) 74.dp else 0.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = buildReviewsList(
                    onWriteReviewClick = onWriteReviewClick,
                    globalRating = globalRating,
                    sortType = sortType,
                    onSortClick = onSortClick,
                    reviews = reviews,
                    onReviewFeedbackClick = onReviewFeedbackClick,
                    onReportAbuseClick = onReportAbuseClick,
                    loading = loading
                )
            )

            // Snackbar to display loading errors.
            SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 * Function to be used with [LazyColumn] to build a full reviews list.
 *
 * @param onWriteReviewClick Function to be performed when user clicks on the "Write a review" button. See [buildRatingHeader].
 * @param globalRating Instance of [ProductGlobalRatingData] containing total rating information. See [buildRatingHeader].
 * @param sortType Current sorting type. See [buildSortingBar].
 * @param onSortClick Function to be performed when the user clicks on "Sort" button. See [buildSortingBar].
 * @param reviews List of all available reviews for a product.
 * @param onReviewFeedbackClick Function to be performed when the user interacts with one of the reviews thumbs up/down buttons.
 * @param onReportAbuseClick Function to be performed when the user clicks to report abuse on a specific review.
 * @param loading [Boolean] flag indicating whether new reviews are being loaded.
 */
private fun buildReviewsList(
    onWriteReviewClick: () -> Unit,
    globalRating: ProductGlobalRatingData?,
    sortType: ReviewsSortTypeEnum?,
    onSortClick: () -> Unit,
    reviews: List<ProductRatingData>,
    onReviewFeedbackClick: (reviewId: Long?, positive: Boolean) -> Unit,
    onReportAbuseClick: (reviewId: Long) -> Unit,
    loading: Boolean,
): LazyListScope.() -> Unit {

    // Returns [LazyListScope] configured to show all reviews.
    return {

        // Displays a global rating for a product and a "Write a review" button.
        buildRatingHeader(onWriteReviewClick, globalRating)

        // Displays a sorting bar with current sorting mode and sorting options to choose from.
        buildSortingBar(sortType, onSortClick)

        // Product reviews.
        items(reviews) {
            // Inside this block, review and the checked and loading flags come from
            // reviewContainer.
            with(it.reviewContainer) {
                ProductReviewItem(
                    title = review.title.orEmpty(),
                    rating = review.note?.toInt() ?: 0,
                    userInfos = stringResource(
                        R.string.product_detail_reviews_comment_author_info_format,
                        review.author.orEmpty(),
                        review.date ?: ""
                    ),
                    description = review.description.orEmpty(),
                    positiveCount = review.feedbackPositiveCount ?: 0,
                    negativeCount = review.feedbackNegativeCount ?: 0,
                    onPositiveClick = {
                        onReviewFeedbackClick(review.id, true)
                    },
                    onNegativeClick = {
                        onReviewFeedbackClick(review.id, false)
                    },
                    onReportAbuseClick = {
                        onReportAbuseClick(review.id ?: 0)
                    },
                    modifier = Modifier.animateItem(),
                    isPositiveChecked = isPositiveChecked,
                    isNegativeChecked = isNegativeChecked,
                    isPositiveLoading = isPositiveLoading,
                    isNegativeLoading = isNegativeLoading
                )
            }
        }

        // Loading indicator at the bottom of the list.
        if (loading) {
            // This item is placed after the reviews, so it adds one to totalItemsCount while
            // loading. For example, with 10 reviews the list has 13 items, and the spinner sits at
            // index 12.
            item {
                Box(
                    modifier = Modifier.fillMaxSize().height(58.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}

/**
 * Displays a global rating for a product and a "Write a review" button.
 *
 * @param globalRating Instance of [ProductGlobalRatingData] containing total rating information. Optional.
 * @param onWriteReviewClick Function to be performed when user clicks on the "Write a review" button.
 */
private fun LazyListScope.buildRatingHeader(
    onWriteReviewClick: () -> Unit,
    globalRating: ProductGlobalRatingData?,
) {
    // The rating and the "Write a review" button share this one item at index 0, so they scroll as
    // a single unit. Because of this, isLastItemVisible treats index 0 as never being the end of
    // the list.
    item {
        // Global rating.
        ProductDetailsGlobalRating(
            data = globalRating,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        // "Write a review" button with a helper text.
        ProductDetailsGiveRating(
            onWriteReviewClick,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}

/**
 * Displays a sorting bar with current sorting mode and sorting options to choose from.
 *
 * @param sortType Current sorting type. Optional.
 * @param onSortClick Function to be performed when the user clicks on "Sort" button.
 */
private fun LazyListScope.buildSortingBar(
    sortType: ReviewsSortTypeEnum?,
    onSortClick: () -> Unit,
) {
    // When sortType changes, the bar gets a new key and is treated as a new item rather than an
    // updated one. A null sortType gives a null key, which falls back to the item's position.
    item(key = sortType) {
        ReviewsSorting(
            sortType = sortType,
            onSortClick = onSortClick,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}

@Composable
private fun LazyItemScope.renderReviewsProgress() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The full-width box centres the spinner, and the padding keeps 16dp clear around it.
        CircularProgressIndicator(
            modifier = Modifier.padding(16.dp)
        )
    }
}
