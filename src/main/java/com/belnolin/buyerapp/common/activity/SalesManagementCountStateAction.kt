/*
 * Callable that maps one sales-management count call state to a root activity reaction.
 */
package com.belnolin.buyerapp.common.activity

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

class SalesManagementCountStateAction(
    private val state: PMWsCallStateEnum,
    private val activity: RootActivity
) : () -> Unit {
    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> RootActivity.onSalesCountSuccessCallback(activity)
            PMWsCallStateEnum.ERROR -> RootActivity.onSalesCountErrorCallback(activity)
            // DEPRECATED shows the root view model's error message; any state not listed does
            // nothing.
            PMWsCallStateEnum.DEPRECATED -> activity.showMessage(RootActivity.rootViewModel(activity).errorMessage)
            else -> Unit
        }
    }
}
