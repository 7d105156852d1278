/*
 * Maps a phone-click call state to fragment actions: SUCCESS and CANCEL both refresh after pickup,
 * ERROR clears the message and refreshes, DEPRECATED refreshes the loaded state, and other states
 * do nothing.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

class PhoneClickStateHandler(
    private val state: PMWsCallStateEnum,
    private val fragment: SalesDetailsOnGoingFragment
) : Function0<Unit> {

    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.CANCEL -> fragment.refreshAfterPickup()
            PMWsCallStateEnum.ERROR -> fragment.clearMessageAndRefresh()
            PMWsCallStateEnum.DEPRECATED -> fragment.refreshLoadedState()
            else -> {}
        }
    }
}
