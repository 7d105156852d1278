/*
 * Starts the logout call on the root view model and, once the activity is at least started, sends
 * its first state to the matching root activity callback. Other states are ignored.
 */
package com.belnolin.buyerapp.common.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first

internal class LogoutStateObserver(private val activity: RootActivity) {
    suspend fun observe() {
        // first() suspends until one state arrives, then cancels the logout flow.
        val callState = RootActivity.rootViewModel(activity).doLogout().buffer(1).first()
        activity.withStateAtLeast(Lifecycle.State.STARTED) {
            when (callState) {
                PMWsCallStateEnum.SUCCESS -> RootActivity.onResetNavigationCallback(activity)
                PMWsCallStateEnum.ERROR -> RootActivity.onTokenDeleteFailedAndResetCallback(activity)
                PMWsCallStateEnum.DEPRECATED -> RootActivity.onTokenDeleteFailedCallback(activity)
                else -> Unit
            }
        }
    }
}
