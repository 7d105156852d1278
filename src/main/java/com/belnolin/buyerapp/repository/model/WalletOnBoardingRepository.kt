/*
 * Answers the wallet on-boarding screen from the stored user and one two-factor service call.
 * fetchUserInfo awaits an RxJava Single from a coroutine through kotlinx-coroutines-rx2. It then
 * hands the response, or any thrown error, to WebServiceResponseMapper together with the mappers
 * of UserInfoResponseUtils. The result is therefore always a wrapper, with its status chosen by
 * those mappers.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.TfaService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import com.belnolin.buyerapp.util.UserInfoResponseUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.rx2.await

/**
 * The wallet on-boarding: whether the user must first set up two-factor authentication, and its
 * two-factor info.
 */
class WalletOnBoardingRepository(
    private val tfaService: TfaService = PMRestClient.shared.tfaService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /** No current user counts as having to set it up. */
    val hasToSetupTfa: Boolean
        get() = userDataPreferences.getCurrentUser()?.hasToSetupVerificationPhoneNumber ?: true

    suspend fun fetchUserInfo(): ResponseWrapper<TfaUser> = try {
        // await suspends until the Single emits. An error of the Single is rethrown here and
        // caught below.
        val response = tfaService.getTfaUserInfo(WebserviceUtils.formatToken(userDataPreferences.getTokenLight())).await()
        // The UserInfoResponseUtils mapper passed here shapes how the answer is mapped; the same
        // pair is used in WalletRepository.fetchUserInfo.
        WebServiceResponseMapper.mapResponse(response, UserInfoResponseUtils::mapResponse)
    } catch (throwable: Throwable) {
        WebServiceResponseMapper.mapError(throwable, UserInfoResponseUtils::mapError)
    }
}
