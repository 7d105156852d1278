/*
 * Shows one URL in a full-screen bottom sheet holding a WebView and an optional title. newInstance
 * stores the URL and title in the fragment arguments, and onCreate turns them into a view model.
 * onViewCreated then stretches the sheet, sets the header and close button, and loads the page.
 * Links resolved as external are not opened in place; they go to the app's link alert. Back steps
 * through the page history before dismissing.
 */
package com.belnolin.buyerapp.webview

import android.app.Dialog
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBottomSheetBinding
import com.belnolin.buyerapp.navigation.UrlType
import com.belnolin.buyerapp.util.ApplicationUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.viewmodel.WebViewBottomSheetViewModel

class SimpleWebViewBottomSheetFragment : PMBottomSheetFragment<FragmentSimpleWebViewBottomSheetBinding>() {
    private lateinit var viewModel: WebViewBottomSheetViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing URL becomes an empty string, while a missing title stays null.
        val uri = arguments?.getString(LOAD_URL) ?: ""
        val title = arguments?.getString(TITLE)
        viewModel = WebViewBottomSheetViewModel(loadUrl = uri, title = title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = initBinding(
        FragmentSimpleWebViewBottomSheetBinding.inflate(inflater),
        SimpleWebViewBottomSheetFragment::class.java.name,
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet is stretched before the page loads, so content is laid out at full height.
        expandSheet(view)
        setupTitle()
        setupWebView()
        setupDismissButton()
    }

    /**
     * Always consumes back, so the host never handles it while the sheet is open.
     */
    override fun isBackPressConsumed(): Boolean {
        requireBinding {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                dismiss()
            }
        }
        return true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // expandSheet casts the dialog to this type, so the two must stay in step.
        return CustomBottomSheetDialog(requireContext(), R.style.TransRoundedBottomSheetDialog)
    }

    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // The request-based callback is routed to the String overload. A null request
                // arrives there as the string "null", not null.
                return shouldOverrideUrlLoading(view, request?.url.toString())
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?,
            ): Boolean {
                var external = false
                if (url != null) {
                    // The path comes from the normalized URL and the display URL from
                    // preprocessUrl. Both feed resolveUrlType together with the raw URL.
                    val path = Uri.parse(webManager?.normalizeUrl(url)).path ?: ""
                    val internalUrl = webManager?.preprocessUrl(url) ?: ""
                    val type = webManager?.resolveUrlType(url, internalUrl, path, false)
                    // Only EXTERNAL_URL is intercepted; every other type returns false and loads
                    // inside this WebView.
                    if (type == UrlType.EXTERNAL_URL) {
                        val exceptionList = arrayListOf<String>()
                        exceptionList.add(PMConstants.siteHost)
                        // The site host plus the configured redirect exceptions make up the
                        // allow-list given to the URL check below.
                        exceptionList.addAll(resources.getStringArray(R.array.exceptions_redirect_url).toList())
                        // Without a context, external stays false and the WebView loads the link
                        // itself.
                        context?.run {
                            navigationManager?.getWeb()?.showLinkAlert(
                                this,
                                internalUrl,
                                false,
                                webManager?.isRakutenUrl(internalUrl, exceptionList.toTypedArray()) ?: false,
                                parentFragmentManager,
                            )
                            external = true
                        }
                    }
                }
                return external
            }
        }
    }

    private fun expandSheet(view: View) {
        (dialog as CustomBottomSheetDialog).setHeightRatio(1f)
        // Uses the full device height in pixels, for example 2400 on a 2400 px screen, as the
        // minimum for both the root view and linksLayout.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        view.minimumHeight = screenHeight
        requireBinding {
            linksLayout.minimumHeight = screenHeight
        }
    }

    private fun setupDismissButton() {
        requireBinding {
            iconImage.setOnClickListener { view ->
                dismiss()
            }
        }
    }

    private fun setupTitle() {
        requireBinding {
            // A null or empty title hides the title and divider with INVISIBLE, which keeps their
            // space in the header.
            if (viewModel.title?.isNotEmpty() == true) {
                titleText.text = viewModel.title
            } else {
                titleText.visibility = View.INVISIBLE
                dividerView.visibility = View.INVISIBLE
            }
        }
    }

    private fun setupWebView() {
        requireBinding {
            with(webView) {
                webViewClient = createWebViewClient()
                settings.apply {
                    // Settings and the user agent are applied before loadUrl, so the first request
                    // already uses them.
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    userAgentString = ApplicationUtils.getUserAgent()
                }
                loadUrl(viewModel.url)
            }
        }
    }

    companion object {
        private const val LOAD_URL = "LOAD_URL"
        private const val TITLE = "TITLE"
        /**
         * title may be null, and setupTitle then hides the header text.
         */
        fun newInstance(
            loadUrl: String,
            title: String?,
        ) = SimpleWebViewBottomSheetFragment().apply {
            this.arguments = Bundle().apply {
                putString(LOAD_URL, loadUrl)
                putString(TITLE, title)
            }
        }

        /**
         * Matches the tag passed to initBinding in onCreateView.
         */
        fun getClassName(): String = SimpleWebViewBottomSheetFragment::class.java.name
    }
}
