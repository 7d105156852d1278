/*
 * Handles a web-service call state: SUCCESS and ERROR both make the fragment update its item list,
 * and every other state does nothing.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

class FetchDataStateHandler(
    private val state: PMWsCallStateEnum,
    private val fragment: SalesDetailsOnGoingFragment
) : Function0<Unit> {

    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.ERROR -> fragment.updateItemList()
            else -> {}
        }
    }
}
