/*
 * Shows a page in a web view. Link clicks are handed to the app's web manager, and the loader
 * hides when a page finishes. The first URL comes from the arguments set by newInstance and loads
 * once the view exists. The parent can call loadUrl again later to replace the page. The close
 * button is hidden, so leaving is left to the parent screen.
 */
package com.belnolin.buyerapp.feature.partner.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.databinding.FragmentCrewEventWebViewBinding

/**
 * The Crew (Club R Everywhere) page inside the Crew tab. Links go through the app's URL routing,
 * which opens partner merchants in their own web view; other pages load here.
 */
class CrewWebViewFragment : PMFragment<FragmentCrewEventWebViewBinding>() {

    companion object {
        private const val EXTRA_LOAD_URL = "EXTRA_LOAD_URL"

        fun newInstance(url: String): CrewWebViewFragment = CrewWebViewFragment().apply {
            arguments = Bundle().apply { putString(EXTRA_LOAD_URL, url) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentCrewEventWebViewBinding.inflate(inflater, container, false), CrewWebViewFragment::class.java.name)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            closeButton.visibility = View.GONE
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url?.toString() ?: return false
                    // The web manager decides: when it reports isOverride, the web view does not
                    // load the link. A null web manager or result gives false, so the page loads
                    // here.
                    return webManager?.openUrl(url, isOverriding = true, fManager = parentFragmentManager, isPartnerLaunching = true)?.isOverride ?: false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    binding?.loader?.root?.visibility = View.GONE
                }
            }
        }
        // Loaded after the client is set, so links on the first page also go through the override.
        arguments?.getString(EXTRA_LOAD_URL)?.let { loadUrl(it) }
    }

    fun loadUrl(url: String) {
        // Does nothing once the view is gone, since binding is then null.
        binding?.apply {
            loader.root.visibility = View.VISIBLE
            webView.loadUrl(url)
        }
    }
}
