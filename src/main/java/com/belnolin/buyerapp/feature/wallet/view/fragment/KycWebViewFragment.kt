/*
 * Hosts the wallet KYC page in a WebViewFragment, loading the URL passed under EXTRA_LOAD_URL.
 * onCreate sets the base-class flags and reads the URL. initViews hands the binding's web view and
 * loading views to the base class, and initialUrl turns the stored value into an absolute address.
 * Between onStart and onStop the bottom bar is hidden, and the action bar's up arrow follows
 * whether the web view has back history. When the fragment is not in the current navigation stack,
 * that stack is popped back to a SellingHomeFragment if one is found.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentKycWebViewBinding
import com.belnolin.buyerapp.feature.selling.view.fragment.SellingHomeFragment
import com.belnolin.buyerapp.feature.wallet.WalletChromeWebViewClient
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PopFragmentUtils
import com.belnolin.buyerapp.webview.PMChromeWebViewClient
import com.belnolin.buyerapp.webview.WebViewFragment

class KycWebViewFragment :
    WebViewFragment<FragmentKycWebViewBinding>() {
    private var loadUrl: String? = null
    /**
     * Holds the last canGoBack value pushed to the action bar, so the up arrow is only touched
     * when that value changes.
     */
    private var hasBackHistory = false
    private var isStandalone = false

    private fun setupBindings(binding: FragmentKycWebViewBinding) {
        webView = binding.webView
        contentView = binding.linearLoadingView
        loadingContainer = binding.loadingIcon.loader
    }

    private fun updateHomeAsUp(binding: FragmentKycWebViewBinding) {
        val actionBar = activity?.actionBar
        val canGoBack = binding.webView.canGoBack()

        if (hasBackHistory != canGoBack) {
            hasBackHistory = canGoBack
            actionBar?.setDisplayHomeAsUpEnabled(hasBackHistory)
        }
    }

    private fun setupBackButton(binding: FragmentKycWebViewBinding) {
        binding.closeIcon.setOnClickListener { onBackClicked() }
    }

    private fun onBackClicked() {
        // The close icon goes to navigationManager.handleBackPress. requireActivity throws if the
        // fragment is not attached.
        navigationManager.handleBackPress(requireActivity())
    }

    override fun initViews() {
        requireBinding {
            setupBindings(this)
        }
    }

    /**
     * Rechecked after every visible page, because navigation inside the web view changes canGoBack
     * without any fragment callback.
     */
    override fun onWebPageVisible(url: String?) {
        super.onWebPageVisible(url)

        requireBinding {
            updateHomeAsUp(this)
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.wallet_gateway_kyc)
    }

    override fun showsBackButton(): Boolean {
        // Returns true while no binding exists or the page has no history, and false once the web
        // view can go back.
        return binding?.webView?.canGoBack() != true
    }

    override fun handleUrlOverride(url: String): Boolean {
        // The base result is returned unchanged. This override only refreshes isStandalone as a
        // side effect.
        val handled = super.handleUrlOverride(url)

        val stack = navigationManager.fragNavController.currentStack
        // isStandalone is true when a current stack exists and does not contain this fragment. It
        // is also set in onActivityCreated.
        isStandalone = stack != null && !stack.contains(this)

        return handled
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val stack = navigationManager.fragNavController.currentStack
        isStandalone = stack != null && !stack.contains(this)

        // For example, if the current stack holds a SellingHomeFragment but not this fragment, the
        // stack is popped to that fragment's tag with false as the second argument. If no tag is
        // found, nothing is popped.
        if (isStandalone) {
            val tag = PopFragmentUtils.findFragmentTag(
                navigationManager,
                SellingHomeFragment::class.java.getName()
            )

            tag?.let {
                navigationManager.popToFragmentTag(it, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These are set in onCreate, ahead of the view callbacks. fullscreen is also handed to
        // WalletChromeWebViewClient.
        fullscreen = true
        canNavigateHistory = true
        userAuthEnabled = true

        val args = arguments
        loadUrl = args?.getString("EXTRA_LOAD_URL")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentKycWebViewBinding.inflate(inflater)
        return initBinding(binding, TAG)
    }

    override fun onStart() {
        super.onStart()
        // Hidden in onStart and restored in onStop, so the bottom bar comes back whenever this
        // fragment leaves the screen.
        showBottomBar(false)
    }

    override fun onStop() {
        super.onStop()
        showBottomBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)

        requireBinding {
            setupBackButton(this)
        }
    }

    override fun createChromeWebViewClient(activity: FragmentActivity): PMChromeWebViewClient {
        // Uses WalletChromeWebViewClient in place of the base client, passing it the base class's
        // three launchers and the fullscreen flag.
        return WalletChromeWebViewClient(activity, this, fullscreen,
                permissionLauncher,
                redirectLauncher,
                activityLauncher)
    }

    /**
     * A null or blank loadUrl gives "". A path starting with "/" gets PMConstants.siteUrl
     * prefixed, and any other value is returned unchanged.
     */
    override val initialUrl: String get() {
        loadUrl?.let {
            if (it.isNotBlank()) {
                if (it.startsWith("/")) {
                    // For example, "/kyc" yields PMConstants.siteUrl followed by "/kyc". loadUrl
                    // is read again here and holds the same value as it.
                    return PMConstants.siteUrl + loadUrl
                }
                return it
            }
        }

        return ""
    }

    companion object {
        private val TAG: String = KycWebViewFragment::class.java.getName()

        fun newInstance(loadUrl: String?): KycWebViewFragment {
            val fragment = KycWebViewFragment()
            val args = Bundle()
            // A null loadUrl is stored as null, which initialUrl turns into an empty string.
            args.putString("EXTRA_LOAD_URL", loadUrl)
            fragment.arguments = args
            return fragment
        }
    }
}
