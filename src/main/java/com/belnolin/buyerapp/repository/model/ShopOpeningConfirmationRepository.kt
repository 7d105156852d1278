/*
 * Reads and updates the signed-in user's account data. getUserInfo calls the user info web service
 * with the light token from UserDataPreferences and turns the outcome into a ResponseWrapper.
 * userType and updateUser read and change the current user held by the same preferences object.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.UserInfoService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.PMUserTypeEnum
import com.belnolin.buyerapp.util.WebserviceUtils

class ShopOpeningConfirmationRepository(
    private val userInfoService: UserInfoService =
        PMRestClient.shared.userInfoService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences) {

    /**
     * Re-read from preferences on every access, so each getUserInfo call sends whatever token is
     * stored at that moment.
     */
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    /**
     * Fetches the user info
     */
    suspend fun getUserInfo(): ResponseWrapper<PMUser> {
        return runCatching {
            // On success, only response.result is kept, under state SUCCESS; any exception thrown
            // by the call goes to WebServiceResponseMapper.mapError instead of propagating.
            userInfoService.getUserInfo(WebserviceUtils.formatToken(token))
        }.fold(
            onSuccess = { response -> ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.result) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }

    val userType: PMUserTypeEnum?
        get() = userDataPreferences.getCurrentUser()?.type

    /**
     * Both assignments use safe calls, so when getCurrentUser returns null, neither login nor type
     * is set and no error is raised.
     */
    fun updateUser(email: String?, userType: PMUserTypeEnum?) {
        userDataPreferences.getCurrentUser()?.login = email
        userDataPreferences.getCurrentUser()?.type = userType
    }
}
