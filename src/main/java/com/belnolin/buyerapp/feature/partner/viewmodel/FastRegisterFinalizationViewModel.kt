/*
 * Turns the finalization of a fast registration into a cold flow of call states. Collecting
 * updateUserInfo fetches the user through the repository; on success it saves the user, registers
 * it for tracking and notifications, and then emits SUCCESS.
 */
package com.belnolin.buyerapp.feature.partner.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.model.FastRegisterFinalizationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import kotlinx.coroutines.flow.channelFlow

class FastRegisterFinalizationViewModel(
    private val repository: FastRegisterFinalizationRepository = FastRegisterFinalizationRepository()
) : BaseViewModel() {

    /**
     * Fetches the logged-in user information from the WebService,
     * saves the user and registers it to tracking and notifications.
     */
    fun updateUserInfo() = channelFlow<PMWsCallStateEnum> {
        val userRequest: ResponseWrapper<*> = repository.getUserInfo()
        // Any state other than SUCCESS goes to sendError and the flow ends there, so nothing is
        // saved or registered.
        if (userRequest.state != PMWsCallStateEnum.SUCCESS) {
            sendError(channel, userRequest)
            return@channelFlow
        }

        // Store the user.
        val user = userRequest.body as PMUser
        repository.saveUser(user)
        repository.registerUserToTrackingAndNotifications()
        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }
}
