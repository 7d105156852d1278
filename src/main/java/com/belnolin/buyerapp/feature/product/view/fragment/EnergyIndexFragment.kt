package com.belnolin.buyerapp.feature.product.view.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ViewFlipper

import androidx.lifecycle.lifecycleScope

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface
import com.belnolin.buyerapp.databinding.FragmentEnergyIndexBinding
import com.belnolin.buyerapp.webview.PMWebViewClient

/**
 * Full screen web view that shows an energy index image from a url, with a loading flipper while
 * the page loads.
 */
class EnergyIndexFragment : PMFragment<FragmentEnergyIndexBinding>(), LoadingFlipperInterface {

    companion object {

        /**
         * [Bundle] bundleKey for the image url.
         */
        private const val IMAGE_URL_KEY = "IMAGE_URL"

        /**
         * Constructs a new instance of [EnergyIndexFragment].
         *
         * @param imageUrl The url of the image to display.
         */
        fun newInstance(imageUrl: String?): EnergyIndexFragment {
            val fragment = EnergyIndexFragment()
            val arguments = Bundle().apply {
                // A null url is stored as is, and initWebView then loads nothing, leaving the page
                // blank.
                putString(IMAGE_URL_KEY, imageUrl)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Creates the [PMWebViewClient] that will be used to display the image.
     */
    private fun createWebViewClient(): PMWebViewClient {
        return object : PMWebViewClient(
            context = activity,
            fragmentManager = parentFragmentManager,
            scope = lifecycleScope
        ) {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoading()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // This overload fires for any failed request of the page, so any failure shows a
                // 1.5 s snackbar and leaves the screen.
                super.onReceivedError(view, request, error)
                showSnackbar(
                    message = getString(R.string.common_generic_error),
                    duration = 1500,
                    alwaysInSafeArea = false
                )
                handleBackNavigation()
            }
        }
    }

    override fun showLoading() {
        // The call is qualified because the implementation must be taken from
        // LoadingFlipperInterface.
        super<LoadingFlipperInterface>.showLoading()
    }

    override fun getLoadingFlipper(): ViewFlipper? {
        // This is null when no view binding exists.
        return binding?.contentFlipper
    }

    override fun hideLoading() {
        super<LoadingFlipperInterface>.hideLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val className = EnergyIndexFragment::class.java.name

        return initBinding(
            FragmentEnergyIndexBinding.inflate(inflater),
            className
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        initBackButton()
    }

    override fun onStart() {
        super.onStart()
        // Updating the root activity's flags while this fragment is shown.
        setRootActivityFlags(
            isToolbarGone = false
        )
    }

    override fun onStop() {
        super.onStop()
        // Restoring the root activity's flags.
        setRootActivityFlags(
            isToolbarGone = true
        )
    }

    /**
     * Sets the web page client and loads the image url.
     */
    private fun initWebView() {
        requireBinding {
            // Creating the web view client.
            webView.webViewClient = createWebViewClient()
            // Loading the data with the web view.
            arguments?.getString(IMAGE_URL_KEY)?.let { imageUrl ->
                webView.loadUrl(imageUrl)
            }
        }
    }

    /**
     * Sets the onClickListener on the backButton that navigates back when clicked.
     */
    private fun initBackButton() {
        requireBinding {
            backButton.setOnClickListener {
                handleBackNavigation()
            }
        }
    }
}
