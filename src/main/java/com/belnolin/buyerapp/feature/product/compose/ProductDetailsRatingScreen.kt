/*
 * Draws the rating section of a product page from a ProductReviewViewModel.
 * ProductDetailsRatingScreen collects the view model's rating, sort, review and loading flows,
 * asks it to load the product, and shows a preview of up to three reviews. A link and a see-all
 * button appear only when there are more reviews than the preview holds. ProductDetailsGiveRating
 * is public and also appears in the header of the full reviews list in ReviewsScreen.
 */
package com.belnolin.buyerapp.feature.product.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.product.compose.component.ProductDetailsEntry
import com.belnolin.buyerapp.feature.product.compose.component.ProductDetailsGlobalRating
import com.belnolin.buyerapp.feature.product.compose.component.ProductDetailsReviews
import com.belnolin.buyerapp.feature.product.viewmodel.ProductReviewViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.ui.theme.ButtonContentColor
import com.belnolin.buyerapp.ui.theme.DividerColor
import com.belnolin.buyerapp.ui.theme.LinkTextColor
import com.belnolin.buyerapp.ui.theme.PrimaryTextColor
import com.belnolin.buyerapp.ui.theme.RakutenTextStyles

/**
 * Prompt text followed by a full-width button; only the button reacts to taps, because the
 * link-coloured span in the text has no click handler.
 */
@Composable
fun ProductDetailsGiveRating(
    onWriteReviewClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = buildAnnotatedString {
                append(stringResource(id = R.string.product_offer_description_give_rating))
                // The space keeps the prompt and the link-coloured words apart, since the two
                // strings are joined directly.
                append(" ")
                // Only the text appended inside this block takes LinkTextColor; the rest uses
                // PrimaryTextColor from the Text call.
                withStyle(
                    style = SpanStyle(
                        color = LinkTextColor
                    )
                ) {
                    append(stringResource(id = R.string.product_offer_description_log_in))
                }
            },
            color = PrimaryTextColor,
            style = RakutenTextStyles.body14Regular()
        )

        Spacer(Modifier.height(8.dp))

        Button(
            onClick = onWriteReviewClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                contentColor = ButtonContentColor
            ),
        ) {
            Text(
                text = stringResource(id = R.string.product_offer_description_write_review)
            )
        }
    }
}

/**
 * The caller handles navigation and review actions through the callbacks; this composable only
 * reads state from the view model.
 */
@Composable
fun ProductDetailsRatingScreen(
    product: PMProduct,
    viewModel: ProductReviewViewModel,
    onWriteReviewClick: () -> Unit,
    onReviewFeedbackClick: (reviewId: Long?, positive: Boolean) -> Unit,
    onReportAbuseClick: (reviewId: Long) -> Unit,
    onReviewsSortClick: () -> Unit,
    onSeeAllReviewsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Each collectAsState subscribes to a flow and recomposes the screen whenever it emits.
    val globalRating = viewModel.globalRating.collectAsState()
    val sortType = viewModel.sortType.collectAsState()
    val reviews = viewModel.reviews.collectAsState()
    val loading = viewModel.isLoading.collectAsState()
    // More than three reviews means some are hidden by the preview. For example, 4 reviews gives
    // true and shows both links, while exactly 3 gives false and shows all three with no link.
    val canSeeReviews = reviews.value.size > 3
    // The effect is keyed on product, so loadProduct runs again only when a different product is
    // passed, not on each recomposition.
    LaunchedEffect(product) {
        viewModel.loadProduct(product)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProductDetailsEntry(
            text = stringResource(id = R.string.product_offer_description_user_review),
            iconRes = R.drawable.ic_star_resource,
            onClick = if (canSeeReviews) onSeeAllReviewsClick else null
        )

        // The global rating block is hidden while the review list is empty, whatever globalRating
        // holds.
        if (reviews.value.isNotEmpty()) {
            ProductDetailsGlobalRating(
                data = globalRating.value,
                modifier = Modifier
                    .padding(bottom = 16.dp)
            )
        }

        ProductDetailsGiveRating(
            onWriteReviewClick = onWriteReviewClick,
            modifier = Modifier
                .padding(horizontal = 16.dp)
        )

        Spacer(Modifier.height(16.dp))

        ProductDetailsReviews(
            reviews = reviews.value.take(3),
            isLoading = loading.value,
            onReviewFeedbackClick = onReviewFeedbackClick,
            onReportAbuseClick = onReportAbuseClick,
            onSortClick = onReviewsSortClick,
            sortType = sortType.value,
        )

        Spacer(Modifier.height(16.dp))

        // The same threshold as the header entry, so the entry link and this button appear
        // together.
        if (canSeeReviews) {
            SeeAllButton(
                onClick = onSeeAllReviewsClick
            )
            Spacer(Modifier.height(16.dp))
        }

        // An 8dp divider closes the section.
        Divider(
            thickness = 8.dp,
            color = DividerColor
        )
    }
}

/**
 * The padding comes after height in the chain, so the visible button is inset 16dp on each side
 * inside its 48dp-tall row.
 */
@Composable
private fun SeeAllButton(modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            contentColor = ButtonContentColor
        ),
    ) {
        // The label is wrapped in a Row holding a single Text.
        Row {
            Text(
                text = stringResource(id = R.string.product_offer_description_see_all)
            )
        }
    }
}

/**
 * RowScope as receiver means this can only be called inside a Row. The label is aligned by
 * baseline, and the 16dp chevron has 5dp top and 3dp bottom padding, which moves the glyph down
 * inside its box.
 */
@Composable
private fun RowScope.renderRatingRow() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(id = R.string.product_details_rating_rate_button),
            style = RakutenTextStyles.body14Bold(),
            color = ButtonContentColor,
            modifier = Modifier.alignByBaseline()
        )

        Spacer(modifier = Modifier.width(8.dp))

        // A null contentDescription marks the chevron as decorative, so accessibility services
        // skip it.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            tint = ButtonContentColor,
            modifier = Modifier
                .size(16.dp)
                .padding(top = 5.dp, bottom = 3.dp)
        )
    }
}

/**
 * A bold label in the button content colour; the RowScope receiver limits calls to inside a Row.
 */
@Composable
private fun RowScope.renderRatingText() {
    Text(
        text = stringResource(id = R.string.product_details_rating_your_rating_label),
        style = RakutenTextStyles.body14Bold(),
        color = ButtonContentColor
    )
}
