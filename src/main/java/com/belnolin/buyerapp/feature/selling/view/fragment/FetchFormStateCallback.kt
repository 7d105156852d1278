/*
 * Turns one form-fetch call state into the matching SellingFragment reaction when invoked. On
 * success it marks the form fetched and refreshes the adapter footer. Error and bad parameters
 * each call their own handler, and deprecated shows the view model's error message. Any other
 * state does nothing.
 */
package com.belnolin.buyerapp.feature.selling.view.fragment

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

private class FetchFormStateCallback(private val state: PMWsCallStateEnum, private val fragment: SellingFragment) : () -> Unit {
    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> {
                SellingFragment.onFormFetched(fragment)
                // getAdapterOf can return null, so the footer refresh is skipped when there is no
                // adapter.
                val adapter = SellingFragment.getAdapterOf(fragment)
                adapter?.refreshFooter()
            }
            PMWsCallStateEnum.ERROR -> SellingFragment.onFormError(fragment)
            PMWsCallStateEnum.BAD_PARAMETERS -> SellingFragment.onFormBadParameters(fragment)
            PMWsCallStateEnum.DEPRECATED -> SellingFragment.showFetchError(fragment, SellingFragment.getViewModelOf(fragment).errorMessage)
            else -> {}
        }
    }
}
