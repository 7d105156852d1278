/*
 * Hosts ProductDetailsRatingScreen inside a ComposeView that serves as the item view. bind calls
 * setContent, which replaces any earlier composition. The call passes through themedContent, which
 * applies AppTheme, and then ratingScreen, which hands the product, view model and all five
 * callbacks to the screen unchanged. Each bind therefore rebuilds the content with the latest
 * product and callbacks.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.product.compose.ProductDetailsRatingScreen
import com.belnolin.buyerapp.feature.product.viewmodel.ProductReviewViewModel
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.ui.theme.AppTheme

class ProductDetailsRatingViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(ComposeView(parent.context)) {

    @Composable
    private fun themedContent(
        product: PMProduct,
        viewModel: ProductReviewViewModel,
        onWriteReviewClick: () -> Unit,
        onReviewFeedbackClick: (Long?, Boolean) -> Unit,
        onReportAbuseClick: (Long) -> Unit,
        onReviewsSortClick: () -> Unit,
        onSeeAllReviewsClick: (() -> Unit)
    ) {
        AppTheme {
            ratingScreen(
                product = product,
                viewModel = viewModel,
                onWriteReviewClick = onWriteReviewClick,
                onReviewFeedbackClick = onReviewFeedbackClick,
                onReportAbuseClick = onReportAbuseClick,
                onReviewsSortClick = onReviewsSortClick,
                onSeeAllReviewsClick = onSeeAllReviewsClick
            )
        }
    }

    @Composable
    private fun ratingScreen(
        product: PMProduct,
        viewModel: ProductReviewViewModel,
        onWriteReviewClick: () -> Unit,
        onReviewFeedbackClick: (Long?, Boolean) -> Unit,
        onReportAbuseClick: (Long) -> Unit,
        onReviewsSortClick: () -> Unit,
        onSeeAllReviewsClick: () -> Unit
    ) {
        ProductDetailsRatingScreen(
            product = product,
            viewModel = viewModel,
            onWriteReviewClick = onWriteReviewClick,
            onReviewFeedbackClick = onReviewFeedbackClick,
            onReportAbuseClick = onReportAbuseClick,
            onReviewsSortClick = onReviewsSortClick,
            onSeeAllReviewsClick = onSeeAllReviewsClick
        )
    }

    /**
     * Here onReviewsSortClick comes before onReportAbuseClick, the reverse of the private helpers.
     * Callers passing arguments by position must follow this order, since the report callback
     * takes a Long and the sort callback takes nothing.
     */
    fun bind(
        product: PMProduct,
        viewModel: ProductReviewViewModel,
        onWriteReviewClick: () -> Unit,
        onReviewFeedbackClick: (Long?, Boolean) -> Unit,
        onReviewsSortClick: () -> Unit,
        onReportAbuseClick: (Long) -> Unit,
        onSeeAllReviewsClick: () -> Unit
    ) {
        (itemView as ComposeView).setContent {
            // Named arguments map each callback to the right slot despite the differing parameter
            // order.
            themedContent(
                product = product,
                viewModel = viewModel,
                onWriteReviewClick = onWriteReviewClick,
                onReviewFeedbackClick = onReviewFeedbackClick,
                onReportAbuseClick = onReportAbuseClick,
                onReviewsSortClick = onReviewsSortClick,
                onSeeAllReviewsClick = onSeeAllReviewsClick
            )
        }
    }
}
