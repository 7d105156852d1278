/*
 * Maps a sales fetch state to fragment actions: SUCCESS updates the items, ERROR shows a retry
 * dialog, DEPRECATED only completes loading, and every other state is ignored.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

class FetchSalesStateHandler(
    private val state: PMWsCallStateEnum,
    private val fragment: SalesDetailsOnGoingFragment
) : Function0<Unit> {

    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> fragment.updateItems()
            PMWsCallStateEnum.ERROR -> fragment.showRetryDialog()
            PMWsCallStateEnum.DEPRECATED -> fragment.loadingComplete()
            else -> {}
        }
    }
}
