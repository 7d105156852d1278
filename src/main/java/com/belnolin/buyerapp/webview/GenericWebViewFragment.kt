package com.belnolin.buyerapp.webview

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentSimpleWebViewBinding
import com.belnolin.buyerapp.util.PMConstants

/**
 * A page of the site, or any url, inside the app: the screen NavigationManager pushes for web
 * pages (openGenericWebFragment, openWebPage, openWebView, the security settings) and the content
 * of the web sheets. A relative url is taken on the site's origin. The toolbar shows the given
 * title, or the page's own title when showTitle is set. Links the page opens go through the app's WebManager (WebViewFragment).
 */
open class GenericWebViewFragment : WebViewFragment<FragmentSimpleWebViewBinding>() {

    private val args: Bundle get() = arguments ?: Bundle()

    override val initialUrl: String
        get() = getLoadUrl()

    /** The url of the arguments; a relative one on the site's origin. */
    open fun getLoadUrl(): String {
        val url = args.getString(EXTRA_LOAD_URL).orEmpty()
        return if (url.startsWith("/")) PMConstants.siteUrl + url else url
    }

    /** The toolbar's navigation icon; none by default (subclasses give a close icon). */
    open fun getTintedIcon(): Drawable? = null

    override fun getNavigationIcon(): Drawable? = getTintedIcon()

    override fun getToolbarTitle(): String =
        args.getString(EXTRA_TITLE) ?: getString(R.string.app_name)

    /**
     * True hides the toolbar's up arrow (ToolbarFragment): a page of its own shows it, or the icon it gives
     * (getTintedIcon); a page inside a sheet, whose header closes it, shows none.
     */
    override fun showsBackButton() = parentFragment != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentSimpleWebViewBinding.inflate(inflater, container, false), javaClass.name)

    override fun initViews() {
        requireBinding {
            loadingContainer = loaderBinding.loader
            this@GenericWebViewFragment.webView = webView
            contentView = contentLayout
        }
        initToolbar(view)
    }

    override fun onPageRendered(view: WebView?, url: String?) {
        super.onPageRendered(view, url)
        // the page's own title replaces the given one when asked for
        if (args.getBoolean(EXTRA_SHOW_TITLE) || args.getBoolean(EXTRA_USE_PAGE_TITLE)) {
            view?.title?.takeIf { it.isNotBlank() }?.let { toolbar?.title = it }
        }
    }

    companion object {
        const val EXTRA_LOAD_URL = "EXTRA_LOAD_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_IS_TO_EXPORT = "EXTRA_IS_TO_EXPORT"
        const val EXTRA_IS_AT_STORE = "EXTRA_IS_AT_STORE"
        const val EXTRA_SHOW_SHARE_BUTTON = "EXTRA_SHOW_SHARE_BUTTON"
        const val EXTRA_SHOW_TITLE = "EXTRA_SHOW_TITLE"
        const val EXTRA_USE_PAGE_TITLE = "EXTRA_USE_PAGE_TITLE"
        const val EXTRA_SOURCE = "EXTRA_SOURCE"
        const val EXTRA_IS_OVERRIDE = "EXTRA_IS_OVERRIDE"
        const val EXTRA_SWIPE_TO_REFRESH = "EXTRA_SWIPE_TO_REFRESH"

        fun getInstance(
            url: String,
            isToExport: Boolean = false,
            isAtStore: Boolean = false,
            title: String? = null,
            showShareButton: Boolean = true,
            showTitle: Boolean = false,
            usePageTitle: Boolean = false,
            source: String? = null,
            isOverride: Boolean = false,
            isSwipeToRefreshEnabled: Boolean = true
        ): GenericWebViewFragment = GenericWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_LOAD_URL, url)
                putBoolean(EXTRA_IS_TO_EXPORT, isToExport)
                putBoolean(EXTRA_IS_AT_STORE, isAtStore)
                putString(EXTRA_TITLE, title)
                putBoolean(EXTRA_SHOW_SHARE_BUTTON, showShareButton)
                putBoolean(EXTRA_SHOW_TITLE, showTitle)
                putBoolean(EXTRA_USE_PAGE_TITLE, usePageTitle)
                putString(EXTRA_SOURCE, source)
                putBoolean(EXTRA_IS_OVERRIDE, isOverride)
                putBoolean(EXTRA_SWIPE_TO_REFRESH, isSwipeToRefreshEnabled)
            }
        }

        fun newInstance(
            url: String,
            isToExport: Boolean = false,
            isAtStore: Boolean = false,
            title: String? = null,
            showShareButton: Boolean = true,
            showTitle: Boolean = false,
            isSwipeToRefreshEnabled: Boolean = true
        ): GenericWebViewFragment = getInstance(
            url, isToExport, isAtStore, title, showShareButton, showTitle,
            isSwipeToRefreshEnabled = isSwipeToRefreshEnabled
        )
    }
}
