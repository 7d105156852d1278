package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

class FetchPickupInfoStateHandler(
    private val state: PMWsCallStateEnum,
    private val fragment: SalesDetailsOnGoingFragment,
    private val isForceUpdate: Boolean
) : Function0<Unit> {

    /**
     * isForceUpdate is passed unchanged to whichever handler matches. States other than SUCCESS,
     * DEPRECATED and ERROR are ignored.
     */
    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> fragment.handleSuccessNavigation(isForceUpdate)
            PMWsCallStateEnum.DEPRECATED -> fragment.handleDeprecated(isForceUpdate)
            PMWsCallStateEnum.ERROR -> fragment.handleError(isForceUpdate)
            else -> {}
        }
    }
}
