package com.belnolin.buyerapp.feature.product.compose.component

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.extension.toUnscaledSp
import com.belnolin.buyerapp.feature.product.model.ProductRatingData
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles
import com.belnolin.buyerapp.ui.theme.accent
import com.belnolin.buyerapp.ui.theme.disabled
import com.belnolin.buyerapp.ui.theme.textPrimary
import com.belnolin.buyerapp.ui.theme.textSecondary
import com.belnolin.buyerapp.ui.theme.textTertiary
import com.belnolin.buyerapp.uicomponent.compose.LoadingButton

/**
 * List of reviews section for the product details screen
 *
 * @param reviews the reviews
 * @param isLoading whether the reviews are loading
 * @param onReviewFeedbackClick callback when review's positive or negative button is clicked
 * @param onReportAbuseClick callback when report abuse is clicked
 * @param onSortClick callback when sort button is clicked
 * @param modifier the modifier applied to the root element of this composable
 * @param sortType the current sort type
 */
@Composable
fun ProductDetailsReviews(
    reviews: List<ProductRatingData>,
    isLoading: Boolean,
    onReviewFeedbackClick: (reviewId: Long?, isPositive: Boolean) -> Unit,
    onReportAbuseClick: (reviewId: Long) -> Unit,
    onSortClick: () -> Unit,
    modifier: Modifier = Modifier,
    sortType: ReviewsSortTypeEnum = ReviewsSortTypeEnum.MOST_USEFUL,
) {
    // we display the reviews when there are reviews or when there are loading, otherwise an empty message
    if (reviews.isNotEmpty() || isLoading) {
        // This branch also runs while loading with an empty list. In that case only the empty
        // animated column is laid out, not the empty message.
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // we only display the reviews sorting if there are more than 1 note
            if (reviews.size > 1) {
                // This is hidden whenever there are 0 or 1 reviews. That includes the loading
                // state with an empty list, where the Column shows no rows.
                ReviewsSorting(
                    sortType = sortType,
                    onSortClick = onSortClick,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                )
            }

            // The animation used to update the column when the reviews passed in parameters change
            AnimatedContent(
                targetState = reviews,
                transitionSpec = { reviewsContentTransform() },
                label = "reviewsColumnAnimation",
            ) { animatedReviews ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // animatedReviews is read here instead of reviews, so the outgoing copy keeps
                    // drawing the old list while it fades out. A new transition starts only when
                    // the new list is not equal to the previous one, so a list that is equal after
                    // a recomposition does not fade.
                    animatedReviews.forEach { review ->
                        ProductReviewItem(
                            title = review.reviewContainer.review.title.orEmpty(),
                            rating = review.reviewContainer.review.note?.toInt() ?: 0,
                            userInfos = stringResource(
                                R.string.reviews_details_user_info_label,
                                review.reviewContainer.review.author.orEmpty(),
                                review.reviewContainer.review.date ?: "",
                            ),
                            description = review.reviewContainer.review.description.orEmpty(),
                            positiveCount = review.reviewContainer.review.feedbackPositiveCount ?: 0,
                            negativeCount = review.reviewContainer.review.feedbackNegativeCount ?: 0,
                            isPositiveChecked = review.reviewContainer.isPositiveChecked,
                            isNegativeChecked = review.reviewContainer.isNegativeChecked,
                            isPositiveLoading = review.reviewContainer.isPositiveLoading,
                            isNegativeLoading = review.reviewContainer.isNegativeLoading,
                            onPositiveClick = { onReviewFeedbackClick(review.reviewContainer.review.id, true) },
                            onNegativeClick = { onReviewFeedbackClick(review.reviewContainer.review.id, false) },
                            onReportAbuseClick = { onReportAbuseClick(review.reviewContainer.review.id ?: 0L) },
                        )
                    }
                }
            }
        }
    } else {
        // This is shown only when the list is empty and nothing is loading.
        Text(
            text = stringResource(R.string.reviews_details_no_reviews),
            modifier = modifier.padding(horizontal = 16.dp),
            color = textPrimary(),
            style = RakutenTextStyles.body14Regular(),
        )
    }
}

/**
 * Item for a review in the reviews list
 *
 * @param title the review's title
 * @param rating the review's rating
 * @param userInfos information on the user that left the review
 * @param description the review's description
 * @param positiveCount the review's positive feedback count
 * @param negativeCount the review's negative feedback count
 * @param onPositiveClick callback when positive is clicked
 * @param onNegativeClick callback when negative is clicked
 * @param onReportAbuseClick callback when report abuse is clicked
 * @param modifier the modifier applied to the root element of this composable
 * @param isPositiveChecked the positive button up or down state
 * @param isNegativeChecked the negative button up or down state
 * @param isPositiveLoading the positive button loading state
 * @param isNegativeLoading the negative button loading state
 */
@Composable
fun ProductReviewItem(
    title: String,
    rating: Int,
    userInfos: String,
    description: String,
    positiveCount: Int,
    negativeCount: Int,
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onReportAbuseClick: () -> Unit,
    modifier: Modifier = Modifier,
    isPositiveChecked: Boolean = false,
    isNegativeChecked: Boolean = false,
    isPositiveLoading: Boolean = false,
    isNegativeLoading: Boolean = false,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The rating bar and the title are drawn as one Text, so the bar wraps and aligns with the
        // title's first line.
        ReviewsTitle(
            title = title,
            rating = rating,
        )

        Text(
            text = userInfos,
            color = textPrimary(),
            style = RakutenTextStyles.body14Regular(),
        )

        // The description is parsed as HTML, so markup in it is rendered as styling instead of
        // shown as raw tags. A null description arrives here as an empty string.
        Text(
            text = AnnotatedString.fromHtml(description),
            modifier = Modifier.padding(top = 8.dp),
            color = textSecondary(),
            style = RakutenTextStyles.body14Regular(),
        )

        // This repeats the rating as text. A review with no note arrives here with rating 0, which
        // is the same value the rating bar gets.
        Text(
            text = stringResource(R.string.reviews_details_review_given, rating),
            modifier = Modifier.padding(top = 16.dp),
            color = textTertiary(),
            style = RakutenTextStyles.body14Regular(),
        )

        // The two feedback buttons and the report link sit on one row, in a fixed order.
        Row(
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The positive feedback button
            // the label shows the number of positive feedbacks when there is at least one
            // it's colored with the accent color when checked
            LoadingButton(
                text =
                    if (positiveCount > 0) {
                        // This branch is only taken for a count of at least 1. For example, 3
                        // fills the count placeholder with 3.
                        stringResource(R.string.reviews_details_useful_with_count, positiveCount)
                    } else {
                        // This branch is reached when the count is 0 or lower, so the label shows
                        // no number. The count is still passed as a format argument.
                        stringResource(R.string.reviews_details_useful, positiveCount)
                    },
                onClick = onPositiveClick,
                loading = isPositiveLoading,
                textColor = if (isPositiveChecked) accent() else disabled(),
            )
            // This gap keeps the positive and negative buttons 8 dp apart.
            Spacer(modifier = Modifier.width(8.dp))
            // The negative feedback button
            // the label shows the number of negative feedbacks when there is at least one
            // it's colored with the accent color when checked
            LoadingButton(
                text =
                    if (negativeCount > 0) {
                        // This branch is only taken for a count of at least 1. For example, 2
                        // fills the count placeholder with 2.
                        stringResource(R.string.reviews_details_useless_with_count, negativeCount)
                    } else {
                        // This branch is reached when the count is 0 or lower, so the label shows
                        // no number. The count is still passed as a format argument.
                        stringResource(R.string.reviews_details_useless, negativeCount)
                    },
                onClick = onNegativeClick,
                loading = isNegativeLoading,
                textColor = if (isNegativeChecked) accent() else disabled(),
            )
            // This gap keeps the negative button and the report link 8 dp apart.
            Spacer(modifier = Modifier.width(8.dp))
            // Button used to report an abusive review
            Text(
                text = stringResource(R.string.reviews_details_report_abuse),
                modifier = Modifier.clickable {
                    // The review id reaches the caller through the lambda built in
                    // ProductDetailsReviews, where a null id becomes 0.
                    onReportAbuseClick()
                },
                color = accent(),
                textDecoration = TextDecoration.Underline,
            )
        }

        Text(
            text = stringResource(R.string.reviews_details_loading_reviews),
            color = textPrimary(),
            style = RakutenTextStyles.body14Regular(),
        )
    }
}

/**
 * Display the review main information (title and rating)
 *
 * @param title the review's title
 * @param rating the review's rating
 */
@Composable
private fun ReviewsTitle(
    title: String,
    rating: Int,
) {
    // The placeholder is appended before the title, so the rating bar always comes first on the
    // line. Its key must match the key in inlineContent below, or nothing is drawn in that slot.
    val annotatedString =
        buildAnnotatedString {
            // Display the rating as an inline content
            appendInlineContent(INLINE_CONTENT_REVIEW_RATING_KEY)
            append(title)
        }

    // Inline content that has the same scaled height and width as the others
    val inlineContent =
        mapOf(
            Pair(
                INLINE_CONTENT_REVIEW_RATING_KEY,
                InlineTextContent(
                    placeholder =
                        Placeholder(
                            width = INLINE_CONTENT_REVIEW_RATING_WIDTH.dp.value.toUnscaledSp(),
                            height = INLINE_CONTENT_REVIEW_RATING_HEIGHT.dp.value.toUnscaledSp(),
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                        ),
                ) { RatingBarContent(rating) },
            ),
        )

    // The inline rating bar is drawn only because inlineContent is passed along with the annotated
    // string.
    Text(
        text = annotatedString,
        color = textSecondary(),
        inlineContent = inlineContent,
        style = RakutenTextStyles.body16Bold(),
    )
}

/**
 * Display the review rating
 *
 * @param rating the review's rating
 */
@Composable
private fun RatingBarContent(
    rating: Int,
) {
    // The bar fills the height of the placeholder box, 20 dp, rather than sizing itself.
    RatingBar(
        rating.toFloat(),
        modifier = Modifier.fillMaxHeight(),
    )
}

/**
 * Animation to fade in the new review column when changing the reviews values
 *
 * @return a [ContentTransform] for the animation
 */
private fun AnimatedContentTransitionScope<*>.reviewsContentTransform(): ContentTransform =
    (fadeIn() togetherWith fadeOut())

/**
 * This single key links appendInlineContent in ReviewsTitle to its entry in the inlineContent map.
 */
private const val INLINE_CONTENT_REVIEW_RATING_KEY = "ratingBar"
/**
 * The rating bar's placeholder box is 72 x 20 dp. Placeholder takes TextUnit sizes, so these are
 * converted through toUnscaledSp.
 */
private const val INLINE_CONTENT_REVIEW_RATING_WIDTH = 72 // dp
private const val INLINE_CONTENT_REVIEW_RATING_HEIGHT = 20 // dp
