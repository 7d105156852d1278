/*
 * Callable that maps one new-sales-count call state to a root activity reaction. States not listed
 * do nothing.
 */
package com.belnolin.buyerapp.common.activity

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

class NewSalesCountStateAction(
    private val state: PMWsCallStateEnum,
    private val activity: RootActivity
) : () -> Unit {
    override fun invoke() {
        when (state) {
            // NO_DATA takes the same path as SUCCESS and runs the sales-count-updated callback.
            PMWsCallStateEnum.SUCCESS,
            PMWsCallStateEnum.NO_DATA -> RootActivity.onSalesCountUpdatedCallback(activity)
            PMWsCallStateEnum.ERROR -> RootActivity.onSellingInfoErrorCallback(activity)
            PMWsCallStateEnum.DEPRECATED -> activity.showMessage(RootActivity.rootViewModel(activity).errorMessage)
            else -> Unit
        }
    }
}
