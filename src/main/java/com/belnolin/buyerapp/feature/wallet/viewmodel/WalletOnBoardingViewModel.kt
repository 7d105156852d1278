package com.belnolin.buyerapp.feature.wallet.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.model.WalletOnBoardingRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * The view model for the wallet on-boarding screen.
 */

class WalletOnBoardingViewModel(
    private val repository: WalletOnBoardingRepository = WalletOnBoardingRepository())
    : BaseViewModel() {

    /**
     * Set only by a successful fetch. It stays null until then, and a later failed fetch keeps the
     * previous user.
     */
    private var tfaUser : TfaUser? = null

    /**
     * Read the hasToSetupTfa value from the repository.
     */

    private fun readHasToSetupTfa() = repository.hasToSetupTfa

    /**
     * Fetch the tfa user info from the service and emit the resulting [PMWsCallStateEnum].
     */

    fun fetchTfaUserInfo(): Flow<PMWsCallStateEnum> = channelFlow {
        // When no TFA setup is needed, CANCEL is emitted and the service is never called.
        if (!readHasToSetupTfa()) {
            channel.trySend(PMWsCallStateEnum.CANCEL)
            return@channelFlow
        }

        // Otherwise fetch the TFA user info from the service.
        val response = repository.fetchUserInfo()
        // A SUCCESS with a null body goes to the error path, so tfaUser is never set to null here.
        if (response.state == PMWsCallStateEnum.SUCCESS && response.body != null) {
            tfaUser = response.body
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            sendError(channel, response)
        }
    }

    /** Return last fetched TFA user. */
    fun getTfaUser() = tfaUser
}
