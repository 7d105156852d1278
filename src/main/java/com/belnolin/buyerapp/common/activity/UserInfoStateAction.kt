/*
 * Callable reacting to one user-info call state. SUCCESS runs the updated callback, DEPRECATED
 * shows the root view model's error message, and every other state, ERROR included, does nothing.
 */
package com.belnolin.buyerapp.common.activity

import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum

class UserInfoStateAction(
    private val state: PMWsCallStateEnum,
    private val activity: RootActivity
) : () -> Unit {
    override fun invoke() {
        when (state) {
            PMWsCallStateEnum.SUCCESS -> RootActivity.onUserInfoUpdatedCallback(activity)
            PMWsCallStateEnum.DEPRECATED -> activity.showMessage(RootActivity.rootViewModel(activity).errorMessage)
            else -> Unit
        }
    }
}
