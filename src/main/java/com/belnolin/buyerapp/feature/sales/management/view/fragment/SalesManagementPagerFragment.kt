package com.belnolin.buyerapp.feature.sales.management.view.fragment

import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.common.fragment.PMFragment

/**
 * A page of the sales management: the inventory, the ongoing sales or the finalized sales. The
 * hub reads its tab title and tells it when it is shown or has to be refreshed.
 */
abstract class SalesManagementPagerFragment<T : ViewBinding> : PMFragment<T>() {

    /** The title of the page's tab. */
    abstract fun getTitle(): String

    /** Called each time the page becomes the selected tab. */
    open fun onFragmentShown() {}

    /** Loads what the page shows when it has nothing yet. */
    open fun loadInitialData() {}

    /** Fetches the page's list again. */
    open fun refreshPage() {}
}
