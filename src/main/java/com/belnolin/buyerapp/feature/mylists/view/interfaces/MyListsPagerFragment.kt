package com.belnolin.buyerapp.feature.mylists.view.interfaces

import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface

/**
 * A page of My lists. MyListsFragment titles its tab with getTitle, starts the first load when the
 * tab is first shown, and refreshes the page when it is shown again; the end of the list loads the
 * next page.
 */
abstract class MyListsPagerFragment<T : ViewBinding> : PMFragment<T>() {

    abstract fun getTitle(): String

    /** The tab is shown for the first time. */
    open fun onLoadStarted() {}

    /** The tab is shown again: what changed meanwhile is to be read again. */
    open fun onResumeRefresh() {}

    /** Loads the page that follows the ones already shown, keeping them. */
    open fun loadCachedAlerts() {}

    /** The list was scrolled to its end. */
    open fun onLoadMore() = loadCachedAlerts()

    open fun showEmptyState() {
        (this as? LoadingFlipperInterface)?.showEmpty()
    }

    /** The child after the empty one asks the user to log in. */
    open fun showLoginRequired() {
        (this as? LoadingFlipperInterface)?.showError()
    }
}
