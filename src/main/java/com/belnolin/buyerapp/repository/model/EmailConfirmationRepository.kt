/*
 * Backs the shop-opening confirmation flow, using the stored user and light token from
 * UserDataPreferences. It fetches two-factor user info only while phone setup is still needed, and
 * it posts the validation form. Once confirmation is done, saveUser records the login in
 * preferences. The user-info call returns an RxJava Single, the other calls are suspend functions,
 * and every remote result is returned as a ResponseWrapper.
 */
package com.belnolin.buyerapp.repository.model

import com.google.gson.JsonObject
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ShopOpeningConfirmationService
import com.belnolin.buyerapp.repository.webservice.TfaService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.tfa.TfaUser
import com.belnolin.buyerapp.util.FormResponseUtils
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.UserInfoResponseUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailConfirmationRepository(
    private val service: ShopOpeningConfirmationService = PMRestClient.shared.shopOpeningConfirmationService,
    private val tfaService: TfaService = PMRestClient.shared.tfaService,
    remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * This flag is read once, when the repository is built, so a later remote config change does
     * not affect an existing instance.
     */
    val isTfaDisabled: Boolean = remoteConfigHelper.getBoolean("android_2fa_shop_opening_disabled")

    private val hasToSetupTfa: Boolean
        get() = userDataPreferences.getCurrentUser()?.hasToSetupVerificationPhoneNumber ?: true

    private val userToken: String?
        get() = userDataPreferences.getTokenLight()

    val userEmail: String
        get() = userDataPreferences.getCurrentUser()?.email ?: ""

    fun getUserInfo(): Single<ResponseWrapper<TfaUser>> =
        if (hasToSetupTfa)
            tfaService.getTfaUserInfo(WebserviceUtils.formatToken(userToken))
                .map { r -> WebServiceResponseMapper.mapResponse(r, UserInfoResponseUtils::mapResponse) }
                .onErrorReturn { e -> WebServiceResponseMapper.mapError(e, UserInfoResponseUtils::mapError) }
        else
            Single.just(ResponseWrapper(PMWsCallStateEnum.CANCEL))

    suspend fun saveUser(login: String?) {
        withContext(dispatcher) {
            // If no current user is stored, both assignments are skipped, but saveUser is still
            // called.
            userDataPreferences.getCurrentUser()?.login = login
            userDataPreferences.getCurrentUser()?.isShopActivationPending = false
            userDataPreferences.saveUser()
        }
    }

    suspend fun validateShopOpening(body: Map<String, String>): ResponseWrapper<JsonObject> {
        val result = try {
            service.validateShopOpening(WebserviceUtils.formatToken(userToken), body)
        } catch (e: Throwable) {
            // Thrown errors are mapped with FormResponseUtils::mapError, while a received reply
            // uses the default mapping in mapResponse.
            return WebServiceResponseMapper.mapError(e, FormResponseUtils::mapError)
        }
        return WebServiceResponseMapper.mapResponse(result)
    }
}
