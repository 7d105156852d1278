/*
 * Shows the club bank reward page in a toolbar-less webview with a rounded background, and reports
 * back to its parent through fragment results and a bus event. A load error or HTTP error on the
 * tracked start URL posts the error key. Navigating to any club URL records whether it was an
 * operation page and posts the close key. When the view is destroyed, it posts a
 * BankRewardWebViewCloseEvent carrying the last-step check on the current URL and the recorded
 * operation flag.
 */
package com.belnolin.buyerapp.feature.club.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentRoundedWebViewBinding
import com.belnolin.buyerapp.feature.club.view.event.BankRewardWebViewCloseEvent
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.webview.WebViewFragment

/**
 * WebView for bank reward proposition
 * */

class BankRewardWebViewFragment : WebViewFragment<FragmentRoundedWebViewBinding>() {

    /**
     * Set only when a club URL is intercepted in handleUrlOverride, so it stays false if the view
     * is closed in another way, such as a back press.
     */
    private var operationPage: Boolean = false

    /**
     * False when there is no webview or it has no URL; otherwise true only if the URL contains
     * step=last.
     */
    private fun isLastStep() = webView?.url?.contains("step=last") ?: false

    /**
     * Hands the bound loader, webview and progress container to the base class fields that
     * WebViewFragment works with.
     */
    override fun initViews() {
        requireBinding {
            loadingContainer = loader.loader
            this@BankRewardWebViewFragment.webView = webView
            contentView = progressContainer
        }
    }

    /**
     * Only an error on the tracked form of the start URL posts the error result; errors on any
     * other URL do not. The base handling runs in both cases.
     */
    override fun onWebPageError(url: String?) {
        if (url == buildTrackedUrl(initialUrl)) {
            setFragmentResult("ERROR_WEBVIEW_LISTENER", bundleOf())
        }
        super.onWebPageError(url)
    }

    /**
     * Uses the same start-URL match as onWebPageError, so an HTTP error on a later page does not
     * show the dismiss image.
     */
    override fun onWebHttpError(url: String?, errorCode: Int?) {
        if (url == buildTrackedUrl(initialUrl)) {
            setFragmentResult("ERROR_WEBVIEW_LISTENER", bundleOf())
        }
        super.onWebHttpError(url, errorCode)
    }

    // Club pages close the webview; help pages open in a separate web screen
    override fun handleUrlOverride(url: String): Boolean {
        return when {
            url.contains("/user/club") -> {
                // For example, a URL containing /user/club/operation sets true, while one
                // containing /user/club?step=last sets false.
                operationPage = url.contains("/user/club/operation")
                setFragmentResult("CLOSE_WEBVIEW_LISTENER", bundleOf())
                true
            }
            url.startsWith("https://help.marketplace.example") -> {
                navigationManager.getWeb().openGenericWebActivity(requireContext(), url, null)
                true
            }
            else -> super.handleUrlOverride(url)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        initBinding(
            FragmentRoundedWebViewBinding.inflate(inflater),
            BankRewardWebViewFragment::class.java.name
        )

    /**
     * The event is built and posted before super.onDestroyView runs, so isLastStep reads the
     * webview's URL before the base teardown.
     */
    override fun onDestroyView() =
        PMRxBusHelper.postEvent(
            BankRewardWebViewCloseEvent(
                isLastStep(),
                operationPage
            )
        ).run { super.onDestroyView() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        requireBinding {
            // The toolbar is hidden and the webview made transparent so the rounded drawable on
            // the root shows through.
            toolbar?.visibility = View.GONE
            this@BankRewardWebViewFragment.webView?.setBackgroundColor(Color.TRANSPARENT)
            root.background = ContextCompat.getDrawable(requireContext(), R.drawable.auth_dialog_background)
        }
    }

    /**
     * Start page of the webview; its tracked form from buildTrackedUrl is what both error handlers
     * compare against.
     */
    override val initialUrl: String
        get() = "${PMConstants.siteUrl}/user/club?abversion=club_r_crt.1&crt="

    companion object {
        fun newInstance() = BankRewardWebViewFragment()


    }

}
