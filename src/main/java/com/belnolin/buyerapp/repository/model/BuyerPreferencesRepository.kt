package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PushRegisterService
import com.belnolin.buyerapp.repository.webservice.UserInfoService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository responsible of the fetch  and set the user infos
 * @property service interface with the ws to recover user infos
 * @property userDataPreferences Singleton responsible of the data saved on the disk
 * @property gcmPreferences Singleton responsible of the push notif saved on the disk
 * @property appPreferences Singleton responsible of the app preferences saved on the disk
 * @property pushNotificationsUtils Util collection to register the device to the push server
 * @property pushRegisterService interface with the ws to send push registration infos
 * @property dispatcher Coroutine dispatcher for background thread
 */
class BuyerPreferencesRepository(
    private val service: UserInfoService = PMRestClient.shared.userInfoService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val gcmPreferences: GcmPreferences = GcmPreferences,
    private val appPreferences: AppPreferences = AppPreferences,
    private val pushNotificationsUtils: PushNotificationsUtils = PushNotificationsUtils,
    private val pushRegisterService: PushRegisterService = PMRestClient.shared.pushRegisterService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Function to centralize the token fetch
     * @return token string
     */
    private fun getToken(): String? = userDataPreferences.getTokenLight()

    /**
     * Function to fetch the user information
     * @return ResponseWrapper< user data or null in case of error>. Token required is returned if token is missing
     */
    suspend fun fetchUserInfo(): ResponseWrapper<PMUser> {
        // Without a stored token no request is sent; the caller gets TOKEN_REQUIRED instead of an
        // error state.
        val token = getToken() ?: return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
        val response = try {
            service.getUserInfo(WebserviceUtils.formatToken(token))
        } catch (throwable: Throwable) {
            // Any throwable raised by the call is mapped to an error wrapper and returned rather
            // than rethrown.
            return WebServiceResponseMapper.mapError(throwable)
        }
        // A response whose result is null is reported as ERROR, so SUCCESS always carries a user.
        return response.result?.let { ResponseWrapper(PMWsCallStateEnum.SUCCESS, it) }
            ?: ResponseWrapper(PMWsCallStateEnum.ERROR)
    }

    /**
     * Function to save user infos and register the device to the push server
     */
    suspend fun saveUserData(user: PMUser?) {
        // The disk write and the push registration both run on the injected dispatcher (IO by
        // default), so this can be called from the main thread.
        withContext(dispatcher) {
            // A null user is passed through unchanged; push registration still runs afterwards.
            userDataPreferences.setUser(user)
            // Registration runs only after the user has been saved.
            pushNotificationsUtils.registerDeviceToPushServer(gcmPreferences.registrationId, pushRegisterService)
        }
    }

    /**
     * Function to flag the personal information as accessed
     */
    fun setPersonalInformationHasBeenAccessed() = appPreferences.setFirstPersonalInfoAccess(false)
}
