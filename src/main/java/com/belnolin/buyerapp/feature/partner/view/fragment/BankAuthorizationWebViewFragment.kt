/*
 * Shows a bank authorization page in a WebView set up by the base fragment and reports the outcome
 * over PMRxBusHelper. newInstance puts a token, a timestamp and a partner name into the arguments,
 * and getUrl and onCreate read them back. shouldOverrideUrl catches the success and failure paths,
 * posts the matching event and sets resultDelivered. If the view is destroyed before that flag is
 * set, onDestroyView posts a cancel event instead. onPageFinished posts a loaded event and may log
 * a screen view with values from the viewModel that onCreate builds.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentBankAuthorizationWebViewBinding
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationCancelEvent
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationFailureEvent
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationLoadedEvent
import com.belnolin.buyerapp.feature.partner.view.event.BankAuthorizationSuccessEvent
import com.belnolin.buyerapp.feature.partner.viewmodel.BankAuthorizationViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Bank authorization (3DS) WebView Fragment
 */
class BankAuthorizationWebViewFragment: ClubRPayWebViewAbstractFragment<FragmentBankAuthorizationWebViewBinding>() {

    companion object {
        private val CLASS_NAME = BankAuthorizationWebViewFragment::class.java.name

        private const val CLUB_R_PAY_TOKEN = "CLUB_R_PAY_TOKEN"

        private const val CRPER_TIMESTAMP = "CRPER_TIMESTAMP"

        private const val PARTNER_NAME = "PARTNER_NAME"

        /**
         * All three values go into the arguments bundle. partnerName may be null, and then
         * viewModel.userId is null and logScreenView leaves out partnerName.
         */
        fun newInstance(
            clubRPayToken: String,
            timestamp: String,
            partnerName: String?
        ): BankAuthorizationWebViewFragment {
            val fragment = BankAuthorizationWebViewFragment()
            val args = Bundle()
            args.putString(CLUB_R_PAY_TOKEN, clubRPayToken)
            args.putString(CRPER_TIMESTAMP, timestamp)
            args.putString(PARTNER_NAME, partnerName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This is only ever assigned here, so getToolbarVisible returns true.
     */
    private var toolbarVisible = true

    /**
     * Set by shouldOverrideUrl on success or failure. onDestroyView reads it to decide whether to
     * report a cancellation.
     */
    private var resultDelivered = false

    private lateinit var viewModel: BankAuthorizationViewModel

    override fun getToolbarVisible() = toolbarVisible

    override fun getUrl(): String {
        val siteUrl = PMConstants.siteUrl
        val clubRPayToken = arguments?.getString(CLUB_R_PAY_TOKEN)
        // With siteUrl S, token "abc" and timestamp "123", this yields
        // S/buyers/clubrpay/3ds?crpt=abc&crper=123. A missing argument is inserted as the text
        // "null".
        return "$siteUrl/buyers/clubrpay/3ds?crpt=$clubRPayToken&crper=${arguments?.getString(CRPER_TIMESTAMP)}"
    }

    /**
     * Configure Toolbar
     */
    private fun configureToolbar() {
        setUpToolbar(view)
    }

    /**
     * Configure Views
     */
    private fun configureViews(binding: FragmentBankAuthorizationWebViewBinding) {
        // Each view is handed to the base class's setup method. setUpBinding calls this inside
        // requireBinding.
        setUpWebView(binding.webView)
        setUpLayout(binding.layout)
        setUpLoader(binding.loader.root)
        setUpErrorView(binding.errorState)
    }

    /**
     * Activity Created
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireBinding {
            configureToolbar()
        }
    }

    /**
     * Create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The PARTNER_NAME argument becomes userId, which logScreenView later sends as
        // partnerName.
        viewModel = BankAuthorizationViewModel(
            userId = arguments?.getString(PARTNER_NAME)
        )
    }

    /**
     * Create View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentBankAuthorizationWebViewBinding.inflate(inflater)

        return initBinding(binding, CLASS_NAME)
    }

    /**
     * Destroy view
     */
    override fun onDestroyView() {
        // When neither the success nor the failure URL was seen, leaving the screen counts as a
        // cancel. It is posted through both postEvent and postSticky, as failure is.
        if (!resultDelivered) {
            PMRxBusHelper.postEvent(BankAuthorizationCancelEvent())
            PMRxBusHelper.postSticky(BankAuthorizationCancelEvent())
        }
        super.onDestroyView()
    }

    /**
     * Page is finished to be loaded
     */
    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)

        // The loaded event is posted on every finished page, including error pages, before the
        // screen-view check.
        PMRxBusHelper.postEvent(BankAuthorizationLoadedEvent())

        if (!isErrorDisplayed()) {
            // A screen view is logged only when no error view is shown and progress has reached
            // 100. A null WebView counts as 0, so nothing is logged then.
            if ((getWebView()?.progress ?: 0) >= 100) {
                logScreenView("authentification_bank")
            }
        }
    }

    /**
     * Setup binding
     */
    override fun setUpBinding() {
        requireBinding {
            configureViews(this)
        }
    }

    /**
     * Get navigation Icon
     */
    override fun getNavigationIcon(): Drawable? {
        // Returns null when the fragment has no context. Otherwise it returns the back arrow
        // tinted with color_set_two_pm_red.
        val ctx = context ?: return null

        val icon = ContextCompat.getDrawable(
            ctx,
            R.drawable.ic_vector_back_arrow_additional_colors_pm_red
        )

        icon?.setTint(ContextCompat.getColor(ctx, R.color.color_set_two_pm_red))

        return icon
    }

    /**
     * Get title
     */
    override fun getTitle() = getString(R.string.authorize_this_transaction)

    /**
     * Should override Url  we intercept some url
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        // Matching uses contains, so the path may appear anywhere in the URL. Returning true keeps
        // the WebView from loading it. Because success is checked first, a URL containing both
        // paths counts as success.
        if (url.contains("/buyers/clubrpay/3ds/success")) {
            resultDelivered = true
            PMRxBusHelper.postEvent(BankAuthorizationSuccessEvent())
            return true
        }

        if (url.contains("/buyers/clubrpay/3ds/failure")) {
            resultDelivered = true
            // Failure is posted as both a plain and a sticky event, while success uses only
            // postEvent.
            PMRxBusHelper.apply {
                postEvent(BankAuthorizationFailureEvent())
                postSticky(BankAuthorizationFailureEvent())
            }
            return true
        }
        // Any other URL falls back to the base class's handling.
        return super.shouldOverrideUrl(url)
    }

    override fun logScreenView(screenName: String) {
        // Without a context nothing is logged.
        val ctx = context ?: return

        GTMHelper.getScreenBundle().apply {
            putString("screen", screenName)

            // Optional keys are added only when they are non-null, so the bundle may hold only
            // "screen".
            viewModel.userId?.let {
                putString("partnerName", it)
            }

            viewModel.userClubRank?.value?.let {
                putString("memberStatus", it)
            }

            // The bundle is sent under the event name "affichage".
            GTMHelper.logEvent(ctx, "affichage", this)
        }
    }
}
