/*
 * Hosts the Compose reviews screen of one product in a full-height bottom sheet. The product
 * travels through the fragment arguments from getInstance to onCreateView, and a fragment-scoped
 * view model is shared with the screen for votes and sorting. Screen callbacks either act on that
 * view model or close the sheet and then hand navigation to the hosting activity's product details
 * navigator. onViewCreated adjusts the dialog made in onCreateDialog, so the two depend on that
 * dialog's type.
 */
package com.belnolin.buyerapp.feature.product.view.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.feature.product.compose.ReviewsScreen
import com.belnolin.buyerapp.feature.product.viewmodel.ProductReviewViewModel
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.ui.theme.AppTheme

/**
 * Full-height sheet with all the reviews of a product: the rating summary, the reviews sorted as
 * chosen, votes on each review, reporting a review and writing one.
 */
class ReviewsBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        val TAG: String = ReviewsBottomSheetFragment::class.java.name

        /**
         * The product goes into the arguments under "product", the key onCreateView reads back, so
         * it is still there when the system recreates the fragment.
         */
        fun getInstance(product: PMProduct): ReviewsBottomSheetFragment =
            ReviewsBottomSheetFragment().apply {
                arguments = Bundle().apply { putParcelable("product", product) }
            }
    }

    /**
     * Scoped to this fragment, so the sort type and votes last while the sheet lives; the first
     * access comes from the first composition, where the model is handed to ReviewsScreen.
     */
    private val model: ProductReviewViewModel by lazy {
        ViewModelProvider(this)[ProductReviewViewModel::class.java]
    }

    /**
     * onViewCreated casts the dialog back to CustomBottomSheetDialog, so changing the type here
     * silently drops its settings.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        CustomBottomSheetDialog(requireContext(), R.style.Theme_BelnoLin)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // API 33 and up uses the typed lookup; older versions use the untyped one with a safe
        // cast. A missing or mistyped argument throws, so the sheet must be created through
        // getInstance.
        val product = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("product", PMProduct::class.java)
        } else {
            arguments?.getParcelable("product") as? PMProduct
        } ?: throw IllegalArgumentException("Product must not be null")

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ReviewsScreen(
                        product = product,
                        onWriteReviewClick = { openCreateReview(product) },
                        onReviewFeedbackClick = { reviewId, positive ->
                            reviewId?.let { model.vote(it, positive) {} }
                        },
                        onReportAbuseClick = { reviewId ->
                            // closed first: the page under the sheet, which holds it, stops once a screen is pushed on it
                            val navigator = productDetailsNavigator()
                            dismiss()
                            navigator?.openReportAbuse(reviewId, true)
                        },
                        onSortClick = { showSortChoice() },
                        onClose = { dismiss() },
                        model = model
                    )
                }
            }
        }
    }

    /**
     * Runs after onCreateDialog, so the dialog exists; if it is not a CustomBottomSheetDialog, the
     * safe cast skips both settings.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? CustomBottomSheetDialog)?.apply {
            setDraggable(false)
            setHeightRatio(1.0f)
        }
    }

    /**
     * Null when the host is not a PMActivity or has no navigation manager; callers then still
     * dismiss the sheet but navigate nowhere.
     */
    private fun productDetailsNavigator() = (activity as? PMActivity<*>)?.navigationManager?.getProductDetails()

    private fun openCreateReview(product: PMProduct) {
        // A product without an id returns here, before dismiss, so the sheet stays open.
        val productId = product.id ?: return
        // Looked up while the fragment is still attached, before dismiss starts removing it.
        val navigator = productDetailsNavigator()
        dismiss()
        // Passes null as the image when the product has no image URLs.
        navigator?.openCreateReview(productId, product.headline, product.imagesUrls.firstOrNull())
    }

    /** The sort choices in a dialog; the one picked reloads the reviews. */
    private fun showSortChoice() {
        // Labels are mapped in the same order as the entries, so the tapped index picks the
        // matching entry: tapping the third label sets types[2].
        val types = ReviewsSortTypeEnum.entries
        AlertDialog.Builder(requireContext())
            .setItems(types.map { getString(it.labelId) }.toTypedArray()) { _, which ->
                model.setSortType(types[which]) {}
            }
            .show()
    }
}
