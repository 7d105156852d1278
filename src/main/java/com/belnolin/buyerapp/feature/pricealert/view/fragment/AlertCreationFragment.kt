/*
 * Creates a new price alert, built on the shared alert edition screen. getInstance packs the
 * product into arguments, which initViewModel reads back into a view model in creation mode. The
 * best price becomes the target price, and there is no wished price yet. On success the fragment
 * posts the update events, shows a notice, returns RESULT_OK to its target fragment and leaves the
 * screen. Errors stop the save button's loading state and show a message.
 */
package com.belnolin.buyerapp.feature.pricealert.view.fragment

import android.app.Activity
import android.os.Bundle
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertCreationViewModel
import com.belnolin.buyerapp.tracking.GTMHelper

/**
 * Creates a price alert for a product: the wished price and the mail and push opt-ins are sent; the
 * product page gets RESULT_OK back.
 */
class AlertCreationFragment : AlertEditionFragment<AlertCreationViewModel>() {

    companion object {
        /**
         * The keys written here must match the ones read in initViewModel and trackEvent. The
         * caption is stored under PRODUCT_CATEGORY.
         */
        fun getInstance(
            productId: Long,
            imagesUrl: String,
            title: String,
            caption: String,
            bestPrice: Double,
            bestPriceType: String,
            fromReviews: Boolean
        ) = AlertCreationFragment().apply {
            arguments = Bundle().apply {
                putLong("PRODUCT_ID", productId)
                putString("PRODUCT_IMAGE_URI", imagesUrl)
                putString("PRODUCT_TITLE", title)
                putString("PRODUCT_CATEGORY", caption)
                putDouble("PRODUCT_BEST_PRICE", bestPrice)
                putString("PRODUCT_PRICE_TYPE", bestPriceType)
                putBoolean("FROM_REVIEWS", fromReviews)
            }
        }
    }

    override fun initViewModel() {
        // With no arguments every field is null. With arguments but a missing key, getDouble and
        // getLong return 0.
        val arg = arguments
        viewModel = AlertCreationViewModel(
            productTitle = arg?.getString("PRODUCT_TITLE"),
            imageUrl = arg?.getString("PRODUCT_IMAGE_URI"),
            wishPrice = null,
            targetPrice = arg?.getDouble("PRODUCT_BEST_PRICE"),
            categoryName = arg?.getString("PRODUCT_CATEGORY"),
            productId = arg?.getLong("PRODUCT_ID"),
            creationMode = true
        )
    }

    override fun getToolbarTitle(): String = getString(R.string.alert_creation_title)

    /** A new alert has nothing to read first: its form is shown at once */
    override fun onViewReady() = showContent()

    /**
     * The result goes to the target fragment before the pop. Without a target fragment, only the
     * events and the notice remain.
     */
    override fun onSubmitSuccess() {
        postAlertUpdateEvents(true)
        showNotification(getString(R.string.alert_saved_message), 0, 1500)
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        navigationManager.popFragment()
    }

    override fun onSubmitError() {
        // The save button's loading state is stopped first so the user can submit again. The view
        // model's message is used when present, or a generic text otherwise.
        requireBinding { save.hideLoading() }
        showSnackbar(viewModel.errorMessage ?: getString(R.string.generic_error_text))
    }

    override fun onAlertDeprecated() {
        requireBinding { save.hideLoading() }
        showLoginMessage(viewModel.errorMessage)
    }

    override fun trackEvent(eventName: String, touchBundle: Bundle) {
        context?.let {
            touchBundle.putString("screen", "alertes-creation")
            // A Boolean? is converted, so the value sent is "true" or "false", or "null" when the
            // fragment has no arguments.
            touchBundle.putString("fromReviews", arguments?.getBoolean("FROM_REVIEWS").toString())
            GTMHelper.logEvent(it, eventName, touchBundle)
        }
    }

    /**
     * The creation event is logged before the shared submit logic runs.
     */
    override fun submitAlert() {
        trackEvent("creationAlerte", GTMHelper.getTouchBundle())
        super.submitAlert()
    }
}
