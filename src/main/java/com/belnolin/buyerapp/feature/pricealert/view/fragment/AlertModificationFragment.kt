/*
 * Edits or deletes an existing price alert on top of the shared form in AlertEditionFragment.
 * newInstance packs the product data into arguments, initViewModel turns them into the view model,
 * and populateViews relabels the save button and then fetches the alert. Fetch and delete both
 * take only the first state the view model emits and act on it once the lifecycle is at least
 * STARTED. A successful delete or submit posts update events, shows a notification, reports a
 * request code to the target fragment if there is one, and pops the fragment. The companion
 * helpers take the fragment and binding as parameters because a companion has no instance.
 */
package com.belnolin.buyerapp.feature.pricealert.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.UpdateAlertEvent
import com.belnolin.buyerapp.databinding.FragmentAlertEditionBinding
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertModificationViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class AlertModificationFragment : AlertEditionFragment<AlertModificationViewModel>() {

    companion object {

        private val TAG = AlertModificationFragment::class.java.name

        /**
         * The keys written here must match the ones initViewModel reads; every argument is stored,
         * so each key is present when the fragment is created this way.
         */
        fun newInstance(
            productId: Long,
            imageUri: String,
            title: String,
            category: String,
            productBestPrice: Double,
            bestPriceType: String,
            isEshop: Boolean
        ): AlertModificationFragment {
            val arg = Bundle()
            val fragment = AlertModificationFragment()
            arg.putLong("PRODUCT_ID", productId)
            arg.putString("PRODUCT_IMAGE_URI", imageUri)
            arg.putString("PRODUCT_TITLE", title)
            arg.putString("PRODUCT_CATEGORY", category)
            arg.putDouble("PRODUCT_BEST_PRICE", productBestPrice)
            arg.putString("PRODUCT_PRICE_TYPE", bestPriceType)
            arg.putBoolean("IS_ESHOP", isEshop)
            fragment.arguments = arg
            return fragment
        }

        private fun setEmptyText(binding: FragmentAlertEditionBinding) {
            binding.save.setText(R.string.menu_save)
        }

        private fun hideProgress(binding: FragmentAlertEditionBinding) {
            binding.loaderLayout.loader.visibility = View.GONE
        }

        /**
         * Hides the loader before showing the generic error snackbar, so a failed delete does not
         * leave the spinner over the form.
         */
        private fun showFetchError(target: AlertModificationFragment, binding: FragmentAlertEditionBinding) {
            binding.loaderLayout.loader.visibility = View.GONE
            val error = target.getString(R.string.generic_error_text)
            target.showSnackbar(error)
        }

        private fun showProgress(binding: FragmentAlertEditionBinding) {
            binding.loaderLayout.loader.visibility = View.VISIBLE
        }

        /**
         * A non-null fetched wish price is normalized into the edit text and selects price mode,
         * while null selects new-listing mode. The opt-in checkboxes are set next, and
         * updateSubmitState runs last so the submit state matches the fields just filled.
         */
        private fun bindPriceFields(target: AlertModificationFragment, binding: FragmentAlertEditionBinding) {
            val viewModel: AlertModificationViewModel = target.viewModel
            viewModel.fetchedWishPrice?.let {
                val wishedPrice: String = viewModel.normalizePrice(it.toString())
                binding.editText.setText(wishedPrice)
                target.selectPriceMode()
            } ?: run {
                target.selectNewListing()
            }
            binding.checkbox.isChecked = viewModel.isPushOptin
            binding.alertsCheckbox.isChecked = viewModel.isMailOptin
            target.updateSubmitState()
        }

        /**
         * Restores the save button, then picks the feedback: a null or empty errorMessage shows
         * the default snackbar for 1500 ms, and any other text goes to showError.
         */
        private fun showSubmitResult(target: AlertModificationFragment, binding: FragmentAlertEditionBinding) {
            binding.save.isClickable = true
            binding.save.hideLoading()
            val errorMessage = target.viewModel.errorMessage
            if (errorMessage.isNullOrEmpty()) {
                target.showSnackbar(duration = 1500)
            } else {
                target.showError(errorMessage.toString())
            }
        }

        /**
         * Same button restore as showSubmitResult, but errorMessage, even if null, always goes to
         * showLoginMessage.
         */
        private fun restoreSubmitButton(target: AlertModificationFragment, binding: FragmentAlertEditionBinding) {
            binding.save.isClickable = true
            binding.save.hideLoading()
            val errorMessage = target.viewModel.errorMessage
            target.showLoginMessage(errorMessage)
        }
    }

    /**
     * Returning false for unknown items lets other menu providers handle them; home and delete are
     * consumed here.
     */
    override fun createMenuProvider(): MenuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.alert_menu, menu)
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            when (menuItem.itemId) {
                android.R.id.home -> {
                    handleBackNavigation()
                    return true
                }
                R.id.delete -> {
                    deleteAlert()
                    return true
                }
                else -> {
                    return false
                }
            }
        }
    }

    /**
     * The tracking event is sent even when alertResult is null, and in that case no loader is
     * shown and no request is made.
     */
    private fun deleteAlert() {
        trackEvent("suppressionAlertePrix", GTMHelper.getTouchBundle())
        viewModel.alertResult?.let {
            val id: Long? = it.id
            requireBinding {
                showProgress(this)
            }
            lifecycleScope.launch {
                // take(1).first() suspends for the first emitted state only; first() throws if the
                // flow completes without emitting.
                val result = viewModel.deleteAlert().take(1).first()
                // The block runs only once the lifecycle reaches STARTED, so the UI is never
                // touched while the fragment is stopped, and lifecycleScope cancels it on destroy.
                lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    // States other than these three are ignored, which leaves the loader shown by
                    // deleteAlert visible.
                    when (result) {
                        PMWsCallStateEnum.SUCCESS -> onDeleteSuccess()
                        PMWsCallStateEnum.ERROR -> onErrorState()
                        PMWsCallStateEnum.DEPRECATED -> restoreDefaultState()
                        else -> {}
                    }
                }
            }
        }
    }

    private fun onErrorState() {
        requireBinding {
            showFetchError(this@AlertModificationFragment, this)
        }
    }

    private fun fetchAlertData() {
        lifecycleScope.launch {
            val result = viewModel.fetchAlertData().take(1).first()
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                // SUCCESS fills the form, ERROR shows the default snackbar, NO_DATA follows the
                // same exit path as an update (event, notification, pop), and DEPRECATED shows the
                // login message.
                when (result) {
                    PMWsCallStateEnum.SUCCESS -> onSuccessState()
                    PMWsCallStateEnum.ERROR -> onDeleteError()
                    PMWsCallStateEnum.NO_DATA -> onUpdateSuccess()
                    PMWsCallStateEnum.DEPRECATED -> showLoginMessage(viewModel.errorMessage)
                    else -> {}
                }
            }
        }
    }

    private fun onDeleteError() {
        showSnackbar()
    }

    /**
     * The sticky event is posted only when productId is non-null; the notification and popFragment
     * run either way.
     */
    private fun onUpdateSuccess() {
        viewModel.productId?.let {
            val eventObject = UpdateAlertEvent(false, it)
            PMRxBusHelper.postSticky(eventObject)
        }
        showNotification(
            getString(R.string.alert_update_success_message),
            3,
            2750
        )
        navigationManager.popFragment()
    }

    private fun onSuccessState() {
        requireBinding {
            bindPriceFields(this@AlertModificationFragment, this)
        }
        showContent()
    }

    /**
     * Clears the loader first so the login message is not shown over the spinner.
     */
    private fun restoreDefaultState() {
        requireBinding {
            hideProgress(this)
        }
        showLoginMessage(viewModel.errorMessage)
    }

    /**
     * Whenever the base class clears the snackbar, this shows loading and fetches the alert again.
     */
    override fun clearSnackbar() {
        showLoading()
        fetchAlertData()
    }

    /**
     * Passes false to postAlertUpdateEvents, where onSubmitSuccess passes true.
     */
    private fun onDeleteSuccess() {
        postAlertUpdateEvents(false)
        showNotification(
            getString(R.string.alert_delete_success_message),
            0,
            2750
        )
        // The target only hears of the delete when one is set; EXTRA_ALERT_ID is null if
        // alertResult is null.
        val parentTarget = targetFragment
        if (parentTarget != null) {
            // 501: request code reporting a deleted alert
            parentTarget.onActivityResult(
                501,
                Activity.RESULT_OK,
                Intent().putExtra("EXTRA_ALERT_ID", viewModel.alertResult?.id)
            )
        }
        navigationManager.popFragment()
    }

    /**
     * With no arguments every nullable field is null and isEshop is false through == true. With a
     * Bundle present but a key missing, getLong and getDouble return 0, so productId would be 0
     * rather than null.
     */
    override fun initViewModel() {
        val arg = arguments
        viewModel = (
            AlertModificationViewModel(
                productImageUri = arg?.getString("PRODUCT_IMAGE_URI"),
                productTitle = arg?.getString("PRODUCT_TITLE"),
                productCategory = arg?.getString("PRODUCT_CATEGORY"),
                productBestPrice = arg?.getDouble("PRODUCT_BEST_PRICE"),
                productBestPriceType = arg?.getString("PRODUCT_PRICE_TYPE"),
                productId = arg?.getLong("PRODUCT_ID"),
                isEshop = arg?.getBoolean("IS_ESHOP") == true
            )
        )
    }

    /**
     * super runs first so the base form is set up before the save label is replaced and the fetch
     * starts.
     */
    override fun populateViews() {
        super.populateViews()
        requireBinding {
            setEmptyText(this)
        }
        fetchAlertData()
    }

    /**
     * Alert-deprecated submits restore the button and route errorMessage to the login message.
     */
    override fun onAlertDeprecated() {
        requireBinding {
            restoreSubmitButton(this@AlertModificationFragment, this)
        }
    }

    /**
     * Failed submits restore the button and show either the snackbar or the error text.
     */
    override fun onSubmitError() {
        requireBinding {
            showSubmitResult(this@AlertModificationFragment, this)
        }
    }

    /**
     * The notification needs an attached context, but the target result and popFragment run
     * regardless. Request code 502 carries no data.
     */
    override fun onSubmitSuccess() {
        postAlertUpdateEvents(true)
        context?.let {
            showNotification(
                getString(R.string.alert_saved_message), 0, 1500
            )
        }
        val targetFragment = targetFragment
        if (targetFragment != null) {
            // 502: request code reporting an edited alert
            targetFragment.onActivityResult(502, Activity.RESULT_OK, null)
        }
        navigationManager.popFragment()
    }

    /**
     * Mutates the caller's bundle by adding screen and isEshop keys. The isEshop value comes from
     * isModifiable(), not the IS_ESHOP argument. No event is logged while the fragment has no
     * context.
     */
    override fun trackEvent(eventName: String, bundle: Bundle) {
        context?.let {
            bundle.putString("screen", "alertes-modification")
            bundle.putString("isEshop", viewModel.isModifiable().toString())
            GTMHelper.logEvent(it, eventName, bundle)
        }
    }

    override fun getToolbarTitle(): String = getString(R.string.alert_edit)

    /**
     * Tracks the edit before delegating, so the event is logged even if the base submit does not
     * proceed.
     */
    override fun submitAlert() {
        trackEvent("modificationAlerte", GTMHelper.getTouchBundle())
        super.submitAlert()
    }
}
