/*
 * Drives the selling wizard from the launch intent to the created advert. onCreate reads the
 * intent, builds the first step and listens for step results; onStepDone maps each finished step
 * to the next, and openStep records it in the view model before the navigation manager shows it.
 * Back reverses this through previousStep. The view model is the shared state: current step,
 * product, step count for the progress bar, and the advert that putUpForSale creates, which
 * finishWithAdvert turns into the activity result.
 */
package com.belnolin.buyerapp.feature.selling.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.activity.PMActivity
import com.belnolin.buyerapp.databinding.ActivityCompleteSellingBinding
import com.belnolin.buyerapp.feature.selling.model.SellingAdvertInfo
import com.belnolin.buyerapp.feature.selling.model.SellingStepEnum
import com.belnolin.buyerapp.feature.selling.view.event.SellingStepContinueClickEvent
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepLoadingFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepQualityFragment
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingStepTitleFragment
import com.belnolin.buyerapp.feature.selling.view.listener.TransitionListener
import com.belnolin.buyerapp.feature.selling.viewmodel.CompleteSellingViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMRxBusHelper
import kotlinx.coroutines.launch

/**
 * Host of the deposit wizard: shows the steps one after the other in its fragment stack, with the
 * step progress, the product being sold and the continue button. Each step reports that it is
 * done through the SELLING_STEPS_REQUEST_KEY fragment result (REQUEST_STEP); the last one puts the
 * advert up for sale and the activity returns IS_SHOP_OPENED, IS_FIRST_SELL, SELLING_ADVERT_INFO
 * and FUNNEL_TYPE, or ERROR_MESSAGE when it fails.
 */
class CompleteSellingActivity : PMActivity<ActivityCompleteSellingBinding>() {

    /**
     * The view model is kept across configuration changes, which is why onCreate only builds the
     * first step when there is no saved state.
     */
    private val viewModel: CompleteSellingViewModel by viewModels()

    /**
     * The same two listeners are passed to every step opened through stepFragment or openStep
     * except the loading step, so all of them report their transitions to one pair of objects.
     */
    private val enterTransitionListener = TransitionListener()
    private val exitTransitionListener = TransitionListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateBinding(ActivityCompleteSellingBinding::inflate)
        setContentView(requireBinding().root)
        setupToolbar(getString(R.string.selling_header_title))

        requireBinding {
            // The button belongs to the activity rather than to a step, so its click is posted as
            // an event on the bus instead of being handled here.
            sellingStepContinueButton.setOnClickListener { PMRxBusHelper.postEvent(SellingStepContinueClickEvent()) }
        }

        // Steps finish by setting a result under this key with REQUEST_STEP. With this activity as
        // lifecycle owner, results are only delivered while it is at least started.
        supportFragmentManager.setFragmentResultListener("SELLING_STEPS_REQUEST_KEY", this) { _, bundle ->
            onStepDone(bundle)
        }
        // Back is always intercepted, so it walks back through the wizard's steps instead of
        // closing the activity at once.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onStepBack()
        })

        // On recreation the fragment stack and view model are restored, so the intent is read and
        // the root step built only on first creation; the progress is refreshed in both cases.
        if (savedInstanceState == null) {
            readLaunchIntent(intent)
            fragNavController?.rootFragments = listOf(firstStep())
            fragNavController?.initialize()
            if (intent.getBooleanExtra("CHECK_NEW_VERSIONS", false)) {
                checkNewVersion()
            }
        }
        updateProgress()
    }

    /**
     * PRODUCT_ID is read through the untyped extras, so an absent or non-Long value leaves the
     * view model's id as it was.
     */
    private fun readLaunchIntent(intent: Intent) {
        (intent.extras?.get("PRODUCT_ID") as? Long)?.let { viewModel.productId = it }
        // The typed getParcelableExtra exists from API 33; older versions need the deprecated
        // untyped call.
        val productResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("SELLING_PRODUCT_RESULT", SellingProductResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("SELLING_PRODUCT_RESULT")
        }
        // Called even when the intent carries no product, in which case null is passed on.
        viewModel.startFromProduct(productResult)
    }

    /**
     * A product already known (scan, product sheet) starts at its condition; a product id is
     * loaded first; otherwise the seller starts with the title.
     */
    private fun firstStep(): Fragment = when {
        // The product check comes first, so a launch carrying both a product and a product id
        // skips the loading step.
        viewModel.product != null -> stepFragment(SellingStepEnum.QUALITY)
        viewModel.hasProductId() -> {
            viewModel.step = SellingStepEnum.LOADING
            SellingStepLoadingFragment.getInstance()
        }
        else -> stepFragment(SellingStepEnum.TITLE)
    }

    /**
     * The view model's step is set before the fragment is built so that they agree; every step
     * other than loading and quality falls back to the title fragment.
     */
    private fun stepFragment(step: SellingStepEnum): Fragment {
        viewModel.step = step
        return when (step) {
            SellingStepEnum.LOADING -> SellingStepLoadingFragment.getInstance()
            SellingStepEnum.QUALITY -> SellingStepQualityFragment.newInstance(enterTransitionListener, exitTransitionListener)
            else -> SellingStepTitleFragment.newInstance(enterTransitionListener, exitTransitionListener)
        }
    }

    /**
     * Opens the step after [step]: the loading step leads to the matching products or the
     * categories (or to the condition when the product is known), each later step to the next one,
     * and the delivery step puts the advert up for sale.
     */
    private fun onStepDone(bundle: Bundle) {
        // A missing or unexpected REQUEST_STEP value ends the call with nothing opened.
        @Suppress("DEPRECATION")
        val step = bundle.getSerializable("REQUEST_STEP") as? SellingStepEnum ?: return
        when (step) {
            // A title that came from a scan, or a product already known, skips loading and goes
            // straight to the condition; otherwise the loading fragment is pushed directly and the
            // progress is not updated.
            SellingStepEnum.TITLE -> if (bundle.getBoolean("IS_FROM_SCAN") || viewModel.product != null) {
                openStep(SellingStepEnum.QUALITY)
            } else {
                viewModel.step = SellingStepEnum.LOADING
                navigationManager.pushFragment(SellingStepLoadingFragment.getInstance())
            }
            // After loading, the view model's initialStep chooses the next screen unless a product
            // was found.
            SellingStepEnum.LOADING -> openStep(
                if (viewModel.product != null) SellingStepEnum.QUALITY else viewModel.initialStep
            )
            SellingStepEnum.PUSH_PRODUCT -> openStep(
                if (viewModel.product != null) SellingStepEnum.QUALITY else SellingStepEnum.CATEGORIES
            )
            SellingStepEnum.CATEGORIES -> openStep(SellingStepEnum.QUALITY)
            SellingStepEnum.QUALITY -> openStep(SellingStepEnum.DESCRIPTION)
            SellingStepEnum.DESCRIPTION -> openStep(SellingStepEnum.PHOTOS)
            SellingStepEnum.PHOTOS -> openStep(SellingStepEnum.PRICE)
            SellingStepEnum.PRICE -> openStep(SellingStepEnum.DELIVERY)
            SellingStepEnum.DELIVERY -> putUpForSale()
        }
    }

    /**
     * Every step is recorded in the view model before it is shown, because back navigation and the
     * progress bar both read it; all steps but TITLE open through the navigation manager's selling
     * helper.
     */
    private fun openStep(step: SellingStepEnum) {
        viewModel.step = step
        val selling = navigationManager.getSelling()
        when (step) {
            SellingStepEnum.CATEGORIES -> selling.openCategoriesStep(enterTransitionListener, exitTransitionListener, false)
            SellingStepEnum.PUSH_PRODUCT -> selling.openPushProductsStep(enterTransitionListener, exitTransitionListener, false)
            SellingStepEnum.QUALITY -> selling.openQualityStep(enterTransitionListener, exitTransitionListener, false)
            SellingStepEnum.DESCRIPTION -> selling.openDescriptionStep(enterTransitionListener, exitTransitionListener)
            SellingStepEnum.PHOTOS -> selling.openPhotosStep(enterTransitionListener, exitTransitionListener)
            SellingStepEnum.PRICE -> selling.openPriceQuantityStep(enterTransitionListener, exitTransitionListener)
            SellingStepEnum.DELIVERY -> selling.openDeliveryStep(enterTransitionListener, exitTransitionListener)
            SellingStepEnum.LOADING -> selling.openLoadingStep()
            SellingStepEnum.TITLE -> navigationManager.pushFragment(stepFragment(SellingStepEnum.TITLE))
        }
        // Runs after viewModel.step has changed, since the progress comes from the view model's
        // stepCount.
        updateProgress()
    }

    private fun putUpForSale() {
        // The button is disabled while the request runs so that a second tap can't start another;
        // every emitted state enables it again.
        requireBinding { sellingStepContinueButton.isEnabled = false }
        lifecycleScope.launch {
            viewModel.putUpForSale().collect { state ->
                requireBinding { sellingStepContinueButton.isEnabled = true }
                // Any state other than SUCCESS shows the view model's error message, or the
                // generic technical error when that message is null.
                if (state == PMWsCallStateEnum.SUCCESS) {
                    finishWithAdvert()
                } else {
                    showMessage(viewModel.errorMessage ?: getString(R.string.generic_technical_error))
                }
            }
        }
    }

    private fun finishWithAdvert() {
        // Category, sub-category and product type are left null in the info returned here.
        val advertInfo = SellingAdvertInfo(
            advertId = viewModel.advertId,
            productId = viewModel.productId,
            title = viewModel.sellerLogin,
            quality = viewModel.advertQuality?.name,
            description = viewModel.title,
            photoCount = viewModel.photos?.size,
            isNewSeller = viewModel.isNewSeller()
        )
        // Logged before the result is set and the activity finishes, using the current screen
        // bundle plus the funnel fields that logSellingEvent adds.
        logSellingEvent("validation", "formulaire-publication", GTMHelper.getScreenBundle())
        setResult(Activity.RESULT_OK, Intent().apply {
            // IS_SHOP_OPENED and IS_FIRST_SELL are always opposite, since both come from
            // isNewSeller.
            putExtra("IS_SHOP_OPENED", !viewModel.isNewSeller())
            putExtra("IS_FIRST_SELL", viewModel.isNewSeller())
            putExtra("SELLING_ADVERT_INFO", advertInfo)
            putExtra("FUNNEL_TYPE", viewModel.pageType)
        })
        finish()
    }

    /**
     * Back goes to the previous step; from the first step it asks before leaving the wizard.
     */
    private fun onStepBack() {
        // Read before popping, so that onStepExit reaches the step being left.
        val current = fragNavController?.currentFrag
        // A missing controller also counts as the root, because null is not false, so back then
        // asks before leaving instead of popping.
        if (fragNavController?.isRootFragment != false) {
            navigationManager.getSelling().showLeaveDialog(this, supportFragmentManager) { finish() }
        } else {
            (current as? SellingStepFragment<*>)?.onStepExit()
            navigationManager.popFragment()
            // The step is moved back through previousStep rather than read from the fragment now
            // on top, so previousStep must follow the same order that onStepDone uses going
            // forward.
            viewModel.step = previousStep(viewModel.step)
            updateProgress()
            // hideChrome and hideStepContinueContainer are public so that a step can hide them;
            // going back shows both again for the step returned to.
            showChrome()
            showStepContinueContainer()
        }
    }

    /**
     * Mirrors onStepDone backwards. For example, QUALITY in push mode goes back to PUSH_PRODUCT,
     * and PRICE (ordinal 7) goes back to PHOTOS (6). In product sheet mode QUALITY stays QUALITY,
     * and LOADING at ordinal 0 is clamped to itself rather than going to -1.
     */
    private fun previousStep(step: SellingStepEnum): SellingStepEnum = when (step) {
        SellingStepEnum.QUALITY -> when {
            viewModel.isProductSheetMode -> SellingStepEnum.QUALITY
            viewModel.isPushMode -> SellingStepEnum.PUSH_PRODUCT
            else -> SellingStepEnum.CATEGORIES
        }
        SellingStepEnum.CATEGORIES, SellingStepEnum.PUSH_PRODUCT -> SellingStepEnum.TITLE
        else -> SellingStepEnum.entries[(step.ordinal - 1).coerceAtLeast(0)]
    }

    private fun checkNewVersion() {
        // The update is marked as displayed and the sheet is shown only when updateVersion returns
        // a version.
        viewModel.updateVersion()?.let { version ->
            viewModel.markAppUpdateDisplayed(588)
            navigationManager.getRoot().showUpdateAppSheet(version)
        }
    }

    /** The step progress, and the product being sold once the steps about it are reached. */
    private fun updateProgress() {
        binding?.sellingStepProgress?.apply {
            // The bar runs from 0 to the last step's index, 8 with nine steps, so a stepCount of 8
            // fills it.
            max = SellingStepEnum.entries.size - 1
            progress = viewModel.stepCount
        }
        // The product line is shown once stepMaxReached holds; otherwise it is left as it was.
        if (viewModel.stepMaxReached()) showProductInfo()
    }

    /**
     * Tags a step of the wizard for analytics, with the funnel it belongs to.
     */
    fun logSellingEvent(action: String, paction: String, gtmHelper: Bundle) {
        // Writes into the bundle the caller passed, so that same Bundle object holds paction and
        // pageType afterwards.
        gtmHelper.putString("paction", paction)
        gtmHelper.putString("pageType", viewModel.pageType)
        GTMHelper.logEvent(this, action, gtmHelper)
    }

    fun showChrome(show: Boolean = true) {
        binding?.sellingChrome?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideChrome() = showChrome(false)

    fun showStepContinueContainer() {
        binding?.sellingStepContinueContainer?.visibility = View.VISIBLE
    }

    fun hideStepContinueContainer() {
        binding?.sellingStepContinueContainer?.visibility = View.GONE
    }

    /**
     * Shows the product being sold under the step progress.
     */
    fun showProductInfo() {
        binding?.sellingProductInfo?.apply {
            // Falls back to sellerLogin when no product headline is known, and the view is hidden
            // when both give no text.
            text = viewModel.product?.headline ?: viewModel.sellerLogin
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** The step's chrome again (toolbar, progress, product) once a full-screen page (camera, photo tips) closed over it */
    fun resetToolbar() {
        // Shows the chrome and restores the wizard's title before refreshing the progress, while
        // refreshContent only refreshes the progress.
        showChrome()
        setupToolbar(getString(R.string.selling_header_title))
        updateProgress()
    }

    /**
     * Redraws the chrome after a full-screen page (picture, tips) closed over the current step.
     */
    fun refreshContent() = updateProgress()
}
