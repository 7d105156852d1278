/*
 * Maps a processed-product click state to fragment actions: SUCCESS and CANCEL both open the
 * actions dialog, DEPRECATED resets the selected item, ERROR shows the reset message, and any
 * other state is ignored.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

class ProcessedProductClickStateHandler(
    private val state: PMWsCallStateEnum,
    private val fragment: SalesDetailsOnGoingFragment
) : Function0<Unit> {

    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS, PMWsCallStateEnum.CANCEL -> fragment.showActionsDialog()
            PMWsCallStateEnum.DEPRECATED -> fragment.resetSelectedItem()
            PMWsCallStateEnum.ERROR -> fragment.showResetMessage()
            else -> {}
        }
    }
}
