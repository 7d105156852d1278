/*
 * Reacts to downward scrolling while the wallet view model reports an operations error: scrolls of
 * more than one pixel ask the view model to add a loader, and unless the returned index is 1, the
 * adapter gets a fresh copy of the items and is told about one insertion at that index.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import androidx.recyclerview.widget.RecyclerView

class WalletFragmentScrollListener(private val fragment: WalletFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (fragment.viewModel.operationsError && dy > 1) {
            val loaderIndex = fragment.viewModel.addLoaderIfNeeded()
            if (loaderIndex != 1) {
                fragment.adapter.setItems(fragment.viewModel.items.toList())
                fragment.adapter.notifyItemInserted(loaderIndex)
            }
        }
    }
}
