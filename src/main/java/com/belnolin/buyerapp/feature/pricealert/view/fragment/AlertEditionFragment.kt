/*
 * Base screen for editing a price alert on one product, where subclasses supply the view model,
 * tracking and the reactions to each submit result. onCreate asks the subclass for the view model,
 * and onViewCreated then wires the toolbar and click listeners, runs the onViewReady hook, fills
 * the views and tracks the display. The user picks either price mode (firstRadioButton with the
 * editable price) or new-listing mode (perPriceRadioButton), and toggles the mail and push
 * checkboxes. Submitting checks the price in price mode, collects the first state from the view
 * model's submitAlert in a coroutine under job, and hands it to the matching abstract hook once
 * the fragment is at least STARTED.
 */
package com.belnolin.buyerapp.feature.pricealert.view.fragment

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast

import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.RootActivity
import com.belnolin.buyerapp.common.event.UpdateAlertEvent
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.common.view.text.DecimalDigitsInputFilter
import com.belnolin.buyerapp.databinding.FragmentAlertEditionBinding
import com.belnolin.buyerapp.feature.pricealert.view.event.AlertListUpdateEvent
import com.belnolin.buyerapp.feature.pricealert.viewmodel.AlertEditionViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

abstract class AlertEditionFragment <VM: AlertEditionViewModel>: ToolbarFragment<FragmentAlertEditionBinding>(),
    LoadingFlipperInterface {

    /**
     * Assigned by the subclass in initViewModel, which onCreate calls, so it is set before any
     * view code or click handler reads it; reading it earlier throws.
     */
    lateinit var viewModel: VM

    private val disposables = CompositeDisposable()
    /**
     * Parent of every submit coroutine; only its children are ever cancelled, so it stays active
     * and a recreated view can launch new submissions.
     */
    private val job: CompletableJob = Job()

    protected abstract fun onSubmitSuccess()
    protected abstract fun onSubmitError()
    protected abstract fun onAlertDeprecated()
    protected abstract fun trackEvent(eventName: String, touchBundle: Bundle)
    protected abstract fun initViewModel()

    override fun getNavigationIcon(): Drawable? {
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_back_arrow_white)
    }

    override fun getLoadingFlipper(): ViewFlipper? {
        return binding?.alertViewFlipper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, so no parent is used for the root's layout params at
        // inflation time.
        return initBinding(FragmentAlertEditionBinding.inflate(inflater), AlertEditionFragment::class.java.name)
    }

    override fun onDestroyView() {
        // Pending submissions are cancelled before the view goes away, so their results never
        // reach a destroyed binding.
        job.cancelChildren()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        requireBinding {
            // Coming back to the screen in price mode gives the price field focus again; the
            // keyboard is not opened here.
            focusPriceIfChecked(this)
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as RootActivity).applyBottomBarVisibilityDefault(false)
    }

    override fun onStop() {
        super.onStop()
        (activity as RootActivity).applyBottomBarVisibilityDefault(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar(view)
        setupClickListeners()
        // onViewReady runs before populateViews, so whatever an override prepares is in place when
        // the fields are filled.
        onViewReady()
        populateViews()

        // Tracked on each view creation, so a recreated view tracks the display again.
        trackEvent("affichage", GTMHelper.getScreenBundle())
    }

    /**
     * Empty hook for subclasses, called between listener setup and populateViews.
     */
    protected open fun onViewReady() {

    }

    /**
     * Sets up the click listeners of the options, the checkboxes and the save button.
     */
    private fun setupClickListeners() {
        requireBinding {
            // A tap on the price field and a tap on the price option both enter price mode with
            // the same tracking.
            editText.setOnClickListener { onPriceFieldClick() }
            firstRadioContainer.setOnClickListener { onPriceBelowClick() }
            // The container named for per-price leads to new-listing mode.
            perPriceRadioContainer.setOnClickListener { onResetClick() }
            checkboxContainer.setOnClickListener { onPushToggleClick() }
            alertsCheckboxContainer.setOnClickListener { onMailToggleClick() }
            save.setOnClickListener { onSubmitClick() }
        }
    }

    private fun hidePriceKeyboard() {
        requireBinding {
            hideKeyboardOnBinding()
        }
    }

    private fun FragmentAlertEditionBinding.hideKeyboardOnBinding() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 means the keyboard is hidden whatever way it was opened.
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Selects the price mode when the price option is clicked.
     */
    private fun onPriceBelowClick() {
        trackEvent("prixInferieur", GTMHelper.getTouchBundle())
        selectPriceMode()
    }

    /**
     * Selects the new listing mode and hides the keyboard.
     */
    private fun onResetClick() {
        selectNewListing()
        // The keyboard is closed because new-listing mode makes the price field non-focusable.
        hidePriceKeyboard()
    }

    private fun onPriceFieldClick() {
        trackEvent("prixInferieur", GTMHelper.getTouchBundle())
        selectPriceMode()
    }

    /**
     * Submits the alert.
     */
    private fun onSubmitClick() {
        submitAlert()
    }

    /**
     * Toggle mail alert state when clicking the second item.
     */
    private fun FragmentAlertEditionBinding.onMailToggleClick() {
        // alertsCheckbox holds the mail setting; the tracked event reflects the new state.
        alertsCheckbox.isChecked = !alertsCheckbox.isChecked

        if (alertsCheckbox.isChecked) {
            trackEvent("mailOn", GTMHelper.getTouchBundle())
        } else {
            trackEvent("mailOff", GTMHelper.getTouchBundle())
        }
    }

    /**
     * Toggle push alert state when clicking the last item.
     */
    private fun FragmentAlertEditionBinding.onPushToggleClick() {
        // checkbox holds the push setting; the tracked event reflects the new state.
        checkbox.isChecked = !checkbox.isChecked

        if (checkbox.isChecked) {
            trackEvent("pushOn", GTMHelper.getTouchBundle())
        } else {
            trackEvent("pushOff", GTMHelper.getTouchBundle())
        }
    }

    protected open fun populateViews() {
        requireBinding {
            // Every step in this block, not only the image, runs only when imageUrl is non-null;
            // an empty URL skips just the image load.
            viewModel.imageUrl?.let { imgUrl ->
                if (imgUrl.isNotEmpty()) {
                    productImage.scaleType = ImageView.ScaleType.FIT_CENTER
                    Glide.with(this@AlertEditionFragment)
                        .load(ImageUtils.buildUrl(imgUrl))
                        .listener(CustomRequestListener(productImage))
                        .into(productImage)
                }

                // title
                checkboxLabel2.text = viewModel.productTitle

                // product lower price
                viewModel.getLowerListingPriceText()?.let { lowerListingPriceText ->
                    if (lowerListingPriceText.isEmpty()) {
                        // An empty text hides the label, while a null text leaves it as the layout
                        // defines it.
                        alertsPremiumLabel2.visibility = View.GONE
                    } else {
                        alertsPremiumLabel2.text = viewModel.getLowerListingPriceText()
                    }
                }

                // product price
                viewModel.targetPrice?.let { productPrice ->
                    if (productPrice > 0) {
                        checkboxLabel.text = NumberUtils.formatWithTwoDecimals(productPrice, true)

                        // category name
                        alertsPremiumLabel.text = viewModel.categoryName

                        // price input prefilled with the product price
                        val currentPrice = viewModel.normalizePrice(viewModel.targetPrice.toString())
                        editText.setText(currentPrice)
                    } else {
                        checkboxLabel.text = getString(R.string.price_not_available)
                        checkboxLabel.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                        checkboxLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                }

                // The filter is built with 2, matching the two-decimal price format used for the
                // label above.
                editText.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(2))

                // coloring state indicator
                viewModel.categoryName?.let {
                    // Coloring depends on the category name, so a null name leaves the layout
                    // colors.
                    applyPriceColor(it)
                }
            }
        }
    }

    /**
     * The save button is enabled in new-listing mode, or for a price the view model accepts.
     */
    fun updateSubmitState() {
        requireBinding {
            // New-listing mode needs no price; in price mode the button follows the view model's
            // check of the current text.
            save.isEnabled = perPriceRadioButton.isChecked || viewModel.isPriceValid(editText.text.toString())
        }
    }

    protected fun selectPriceMode() {
        requireBinding {
            selectPriceModeOnBinding()
        }
    }

    private fun FragmentAlertEditionBinding.selectPriceModeOnBinding() {
        // Only the new-listing option is unchecked below, and only then is the keyboard shown, so
        // repeating this while already in price mode just refocuses the field.
        firstRadioButton.isChecked = true

        editText.isFocusableInTouchMode = true
        editText.requestFocus()

        if (perPriceRadioButton.isChecked) {
            perPriceRadioButton.isChecked = false
            showKeyboard()
        }
    }

    protected fun selectNewListing() {
        requireBinding {
            selectNewListingOnBinding()
        }
    }

    private fun FragmentAlertEditionBinding.selectNewListingOnBinding() {
        trackEvent("nouvelleAnnonce", GTMHelper.getTouchBundle())

        // Clearing the error state here (not activated, label INVISIBLE so its space is kept)
        // undoes what showError set.
        perPriceRadioButton.isChecked = true
        firstRadioButton.isChecked = false

        editText.isFocusableInTouchMode = false
        editText.isActivated = false
        editText.clearFocus()
        alertsFreeLabel.visibility = View.INVISIBLE
    }

    protected fun showError(errorMessage: String) {
        requireBinding { showErrorOnBinding(errorMessage) }
    }

    private fun FragmentAlertEditionBinding.showErrorOnBinding(message: String) {
        // Activated marks the field as in error; selectNewListing resets it.
        editText.isActivated = true
        alertsFreeLabel.text = message
        alertsFreeLabel.visibility = View.VISIBLE
    }

    private fun focusPriceIfChecked(fragmentAlertEditionBinding: FragmentAlertEditionBinding) {
        if (fragmentAlertEditionBinding.firstRadioButton.isChecked) {
            fragmentAlertEditionBinding.editText.isFocusableInTouchMode = true
            fragmentAlertEditionBinding.editText.requestFocus()
        }
    }

    private fun showKeyboard() {
        requireBinding { showKeyboardOnBinding() }
    }

    private fun FragmentAlertEditionBinding.showKeyboardOnBinding() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, 0)
    }

    protected open fun submitAlert() {
        requireBinding {
            submitAlertOnBinding()
        }
    }

    private fun FragmentAlertEditionBinding.submitAlertOnBinding() {
        // Clicks are blocked and the spinner shown before validation, so the invalid branch must
        // restore both to let the user retry.
        save.isClickable = false
        save.showLoading()

        var wishPrice: Double? = null

        // Si un prix souhaité est sélectionné, on s'assure que son format est correct
        if (firstRadioButton.isChecked) {
            // vérification du prix
            if (!viewModel.isPriceValid(editText.getText().toString())) {
                save.isClickable = true
                save.hideLoading()

                val errorMessage = getString(R.string.price_invalid2)
                showError(errorMessage)
                return
            }

            // Parsing relies on isPriceValid having accepted the same text; "12.50" gives 12.5,
            // and in new-listing mode wishPrice stays null.
            wishPrice = editText.getText().toString().toDouble()
        }

        // Runs in job, so cancelling its children in onDestroyView drops a submission still waiting
        // for its result.
        lifecycleScope.launch(job) {
            // Arguments are the wish price, then the mail checkbox, then the push checkbox.
            val flow = viewModel.submitAlert(wishPrice, alertsCheckbox.isChecked, checkbox.isChecked)
                .take(1)
            // Only the first emitted state counts; a flow that completes without emitting makes
            // first throw.
            val state = flow.first()

            // Suspends until the lifecycle reaches STARTED, so the subclass hooks never run while
            // the screen is stopped.
            lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                // Any state other than these three is ignored, leaving the button as it is.
                when(state){
                    PMWsCallStateEnum.SUCCESS -> {
                        onSubmitSuccess()
                    }
                    PMWsCallStateEnum.ERROR ->{
                        onSubmitError()
                    }
                    PMWsCallStateEnum.DEPRECATED -> {
                        onAlertDeprecated()
                    }
                    else -> {}
                }
            }
        }
    }

    protected fun postAlertUpdateEvents(active: Boolean) {
        // With no productId nothing is posted; otherwise both events carry the same flag and the
        // id as a Long.
        viewModel.productId?.let {
            PMRxBusHelper.postEvent(UpdateAlertEvent(active, it.toLong()))
            PMRxBusHelper.postEvent(AlertListUpdateEvent(active, it.toLong()))
        }
    }

    /**
     * Colors the price and the category name according to the category name.
     */
    private fun applyPriceColor(catName: String) {
        requireBinding {
            applyPriceColorOnBinding(catName)
        }
    }

    private fun FragmentAlertEditionBinding.applyPriceColorOnBinding(catName: String) {
        // The displayed category name is compared with the localized low and high price strings:
        // low gives pm_green, high gives pm_orange, and any other name gives price_orange, always
        // for both labels.
        if (catName == getString(R.string.low_price)) {
            checkboxLabel.setTextColor(ContextCompat.getColor(activity as Context, R.color.pm_green))
            alertsPremiumLabel.setTextColor(ContextCompat.getColor(activity as Context, R.color.pm_green))
        } else {
            if (catName == getString(R.string.high_price)) {
                checkboxLabel.setTextColor(
                    ContextCompat.getColor(
                        activity as Context,
                        R.color.pm_orange
                    )
                )
                alertsPremiumLabel.setTextColor(
                    ContextCompat.getColor(
                        activity as Context,
                        R.color.pm_orange
                    )
                )
            } else {
                checkboxLabel.setTextColor(
                    ContextCompat.getColor(
                        activity as Context,
                        R.color.price_orange
                    )
                )
                alertsPremiumLabel.setTextColor(
                    ContextCompat.getColor(
                        activity as Context,
                        R.color.price_orange
                    )
                )
            }
        }
    }

    override fun clearSnackbar() {
        // Clearing the snackbar submits again through the same validation and loading steps as the
        // save button.
        submitAlert()
    }
}
