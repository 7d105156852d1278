/*
 * Maps one product-fetch call state to the fragment's reaction when invoked. Unlike the form
 * callback there is no bad-parameters branch, so that state falls into the no-op else.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

private class FetchProductStateCallback(private val state: PMWsCallStateEnum, private val fragment: SellingFragment) : () -> Unit {
    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> SellingFragment.onProductFetched(fragment)
            PMWsCallStateEnum.ERROR -> SellingFragment.onProductError(fragment)
            PMWsCallStateEnum.DEPRECATED -> SellingFragment.showFetchError(fragment, SellingFragment.getViewModelOf(fragment).errorMessage)
            else -> {}
        }
    }
}
