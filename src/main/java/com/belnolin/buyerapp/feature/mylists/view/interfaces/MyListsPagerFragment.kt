package com.belnolin.buyerapp.feature.mylists.view.interfaces

import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.fragment.PMFragment
import com.belnolin.buyerapp.common.interfaces.LoadingFlipperInterface

/**
 * A page of My lists. MyListsFragment titles its tab with getTitle, starts the first load when the
 * tab is first shown, and refreshes the page when it is shown again.
 */
abstract class MyListsPagerFragment<T : ViewBinding> : PMFragment<T>() {

    abstract fun getTitle(): String

    /** The tab is shown for the first time. */
    open fun onLoadStarted() {}

    /** The tab is shown again: what changed meanwhile is to be read again. */
    open fun onResumeRefresh() {}

    /** The lists screen is back on top: the page shows what it holds, without a new request. */
    open fun loadCachedAlerts() {}

    open fun showEmptyState() {
        (this as? LoadingFlipperInterface)?.showEmpty()
    }

    /** The child after the empty one asks the user to log in. */
    open fun showLoginRequired() {
        (this as? LoadingFlipperInterface)?.showError()
    }
}
