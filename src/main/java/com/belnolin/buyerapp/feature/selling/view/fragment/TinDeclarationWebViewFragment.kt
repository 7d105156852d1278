/*
 * Shows the seller TIN declaration page in the shared web view fragment and loads it only once the
 * user is logged in. onCreate creates the view model that loadWebViewUrl asks whether login is
 * needed. If it is, login starts under request code 1, and onActivityResult either loads the page
 * or leaves the screen. A page path of /v/vendre closes the screen instead of opening. When the
 * fragment is removed, the page HTML is checked for a success marker, and a user info update is
 * posted if found. The bottom bar stays hidden while the fragment is started.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.belnolin.buyerapp.common.event.UpdateUserInfoEvent
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.feature.selling.viewmodel.TinDeclarationWebViewViewModel
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.webview.WebViewFragment

class TinDeclarationWebViewFragment : WebViewFragment<FragmentSimpleWebViewBinding>() {

    companion object {
        fun newInstance(): TinDeclarationWebViewFragment = TinDeclarationWebViewFragment()
    }

    private lateinit var viewModel: TinDeclarationWebViewViewModel

    /**
     * Fills the base class's loader, web view and content fields from the binding. The qualified
     * this is needed because, inside the binding receiver, a bare webView names the binding's own
     * view.
     */
    override fun initViews() {
        requireBinding {
            loadingContainer = loaderBinding.loader
            this@TinDeclarationWebViewFragment.webView = webView
            contentView = contentLayout
        }
    }

    override val initialUrl: String
        get() = PMConstants.siteUrl + "/seller/tin-declaration"

    /**
     * Request code 1 marks this login request; onActivityResult uses it to tell the login result
     * apart from other results.
     */
    override fun loadWebViewUrl(url: String) {
        if (!viewModel.isLoginRequired()) {
            super.loadWebViewUrl(url)
        } else {
            loginActivityForResultRequired(1)
        }
    }

    override fun onPageRendered(view: WebView?, url: String?) {
        super.onPageRendered(view, url)
        webView?.visibility = View.VISIBLE
    }

    override fun showsBackButton(): Boolean = false

    /**
     * Returns true to consume the navigation only when the path is exactly /v/vendre, whatever the
     * query. A URL with no path becomes "" and is loaded as usual.
     */
    override fun handleUrlOverride(url: String): Boolean {
        val parsedUrl = Uri.parse(url)
        val path = parsedUrl.path ?: ""

        return when (path) {
            "/v/vendre" -> {
                handleBackNavigation()
                true
            }
            else -> false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initToolbar(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Login result: OK calls the base no-argument loadWebViewUrl, and any other result leaves
        // the screen.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadWebViewUrl()
            } else {
                handleBackNavigation()
            }
        } else {
            // Other requests reload the initial URL on OK and go back on CANCELED. Any other
            // result code does nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (webView != null) {
                    webView?.loadUrl(initialUrl)
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                navigationManager.goBack(activity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = TinDeclarationWebViewViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val binding = FragmentSimpleWebViewBinding.inflate(inflater)
        return initBinding(binding, TinDeclarationWebViewFragment::class.java.name)
    }

    override fun onStart() {
        super.onStart()
        showBottomBar(false)
    }

    override fun onStop() {
        super.onStop()

        // isRemoving is true only when the fragment is leaving, not when the app is just
        // backgrounded. evaluateJavascript returns a JSON-encoded string, so quotes in the HTML
        // arrive escaped, which is why the marker is matched with backslashes.
        if (isRemoving) {
            requireBinding {
                this@TinDeclarationWebViewFragment.webView?.evaluateJavascript(
                    "javascript: document.documentElement.outerHTML;") { html ->
                    if (html.contains("data-qa=\\\"success_section\\\"")) {
                        PMRxBusHelper.postEvent(UpdateUserInfoEvent())
                    }
                }
            }
        }

        // Restores the bottom bar that onStart hid.
        showBottomBar(true)
    }
}
