/*
 * Shows a web page for an extra authentication step and reports the outcome through the parent
 * fragment manager. The URL arrives encoded in the arguments; initialUrl decodes it and prefixes
 * leading-slash paths with the site URL. The web view client watches navigation. Once a requested
 * URL contains the login-verification action, sendResultAndClose posts RESULT_OK under RESULT_KEY
 * and pops the back stack. Back presses walk back through the web history and end with
 * RESULT_CANCELED when none is left. The close menu item cancels directly.
 */
package com.belnolin.buyerapp.feature.login.view.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.extension.applyMarginInsets
import com.belnolin.buyerapp.util.LogEnum
import com.belnolin.buyerapp.util.LogUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.webview.PMWebViewClient
import com.belnolin.buyerapp.webview.WebViewFragment
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class CheckTFAWebViewFragment : WebViewFragment<FragmentSimpleWebViewBinding>() {
    companion object {
        /**
         * The same string is both the fragment-result request key and the key of the result code
         * inside the bundle. A listener on the parent manager under this key receives
         * Activity.RESULT_OK or RESULT_CANCELED.
         */
        const val RESULT_KEY = "TFA_WEBVIEW_REQUEST_KEY"

        /**
         * The URL is stored still encoded and is decoded when read.
         */
        fun newInstance(url: String?): CheckTFAWebViewFragment {
            val fragment = CheckTFAWebViewFragment()
            val args = Bundle()
            args.putString("EXTRA_LOAD_URL", url)
            fragment.setArguments(args)
            return fragment
        }
    }

    private var pageFinished = false
    private var decodedUrl: String? = null

    /**
     * Example: the argument "%2Fcompte%2Ftfa" decodes to "/compte/tfa" and becomes
     * PMConstants.siteUrl + "/compte/tfa". An absolute URL is kept as decoded, and a blank decoded
     * value gives an empty string.
     */
    override val initialUrl: String
        get() {
            var loadUrl: String? = ""
            loadUrl = try {
                URLDecoder.decode(arguments?.getString("EXTRA_LOAD_URL"), "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                LogUtils.log(CheckTFAWebViewFragment::class.java.name, LogEnum.ERROR, e.message ?: "UnsupportedEncodingException")
                null
            }
            if (!loadUrl.isNullOrBlank()) {
                // Relative paths are resolved against the base address
                if (loadUrl.startsWith("/")) loadUrl = PMConstants.siteUrl + loadUrl
            } else loadUrl = ""
            return loadUrl ?: ""
        }

    override fun showsBackButton(): Boolean {
        return true
    }

    /**
     * The close item cancels at once, skipping the web history that the back callback walks
     * through.
     */
    override fun createMenuProvider(): MenuProvider {
        return object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_web_view_close, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    android.R.id.home -> {
                        handleBackNavigation()
                        true
                    }

                    R.id.menu_close -> {
                        sendResultAndClose(Activity.RESULT_CANCELED)
                        true
                    }

                    else -> false
                }
            }
        }
    }

    override fun createWebViewClient(): PMWebViewClient {
        return object : PMWebViewClient(context, parentFragmentManager, lifecycleScope) {
            /**
             * Delegates to the String overload so both callback forms apply the same checks. A
             * null request becomes the text "null", which matches neither check.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return shouldOverrideUrlLoading(view, request?.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val url = url ?: ""
                // Without an attached activity nothing is intercepted, and returning false lets
                // the web view load the URL itself.
                if (activity != null) {
                    // This is a substring test on the whole URL, so the marker anywhere, query
                    // included, ends the flow with success before that page loads.
                    if (url.contains("/connect?action=loginverification")) {
                        sendResultAndClose(Activity.RESULT_OK)
                        return true
                    }

                    webManager?.run {
                        // Such URLs open in a sheet, and the web view stays on its current page.
                        if (isZendeskUrl(url)) {
                            navigationManager.getWeb().showZendeskSheet(url)
                            return true
                        }
                    }
                }
                return false
            }

            /**
             * Runs for every finished page. The first one hides the loader and reveals the web
             * view, and later loads keep them that way.
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                pageFinished = true
                loadingContainer?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            }

        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.cell_action_enhanced_authentication)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        decodedUrl = arguments?.getString("EXTRA_LOAD_URL")?.run {
            try {
                URLDecoder.decode(this, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                LogUtils.log(CheckTFAWebViewFragment::class.java.name, LogEnum.ERROR, e.message ?: "UnsupportedEncodingException")
                null
            }
        }

        // Registered with this fragment as lifecycle owner, so it is active only while the
        // fragment is at least started and is removed when the fragment is destroyed. While
        // active, it takes back presses before the activity's own handling.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView?.canGoBack() == true) {
                    webView?.goBack()
                } else {
                    sendResultAndClose(Activity.RESULT_CANCELED)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSimpleWebViewBinding.inflate(inflater)
        return initBinding(binding, CheckTFAWebViewFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        configureNavigationBar()
    }

    /**
     * Hands the binding's loader, web view and content layout to the base-class fields that the
     * web view client above reads.
     */
    override fun initViews() {
        requireBinding {
            loadingContainer = loaderBinding.loader
            this@CheckTFAWebViewFragment.webView = webView
            contentView = contentLayout
        }
    }

    fun configureNavigationBar() {
        requireBinding {
            // Only the bottom margin takes window insets.
            root.applyMarginInsets(insetBottom = true)
        }
    }

    /**
     * The result is posted before popping, so a listener on the parent manager receives the code
     * when this fragment leaves the back stack. Cancel and success both go through here.
     */
    private fun sendResultAndClose(resultCode: Int) {

        val resultBundle = Bundle()
        resultBundle.putInt(RESULT_KEY, resultCode)

        parentFragmentManager.setFragmentResult(RESULT_KEY, resultBundle)
        parentFragmentManager.popBackStack()
    }
}
