/*
 * Suspends collecting the view model's upload states into an UploadStateCollector for the
 * fragment.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

private suspend fun collectUploadStates(fragment: SellingFragment) {
    SellingFragment.getViewModelOf(fragment).uploadStateFlow.collect(UploadStateCollector(fragment))
}
