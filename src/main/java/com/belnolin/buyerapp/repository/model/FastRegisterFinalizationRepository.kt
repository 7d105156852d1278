/*
 * Finishes a fast registration in three steps, run in order. getUserInfo fetches the account with
 * the light token, and saveUser stores it. registerUserToTrackingAndNotifications then reads the
 * stored user back to set the analytics user id, update the push profile and register the device
 * for push. That last step reads UserDataPreferences rather than the fetched object, so calling it
 * before saveUser registers whatever user was stored earlier.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PushRegisterService
import com.belnolin.buyerapp.repository.webservice.UserInfoService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import com.valvilio.tech.mobile.analytics.AnalyticsManager

/**
 * After a fast registration is completed on the web: the user is read again, stored, and
 * registered to tracking and notifications.
 */
class FastRegisterFinalizationRepository(
    private val userInfoService: UserInfoService = PMRestClient.shared.userInfoService,
    private val pushRegisterService: PushRegisterService = PMRestClient.shared.pushRegisterService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences,
    private val gcmPreferences: GcmPreferences = GcmPreferences,
    private val batchManager: BatchManager = BatchManager,
    private val pushNotificationsUtils: PushNotificationsUtils = PushNotificationsUtils
) {

    /**
     * The service yields a body object rather than a Response, so no status code is checked here.
     */
    suspend fun getUserInfo(): ResponseWrapper<PMUser> = try {
        val response = userInfoService.getUserInfo(WebserviceUtils.formatToken(userDataPreferences.getTokenLight()))
        // Success wraps response.result as it comes back, null included.
        ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.result)
    } catch (throwable: Throwable) {
        // Anything thrown by the call or the token formatting ends here as an error wrapper.
        WebServiceResponseMapper.mapError(throwable)
    }

    suspend fun saveUser(user: PMUser?) {
        // Passes the user on unchanged, so a null user is handed to the store as well.
        userDataPreferences.setUser(user)
    }

    suspend fun registerUserToTrackingAndNotifications() {
        // getInstance may return null, in which case the analytics user id is simply not set.
        AnalyticsManager.getInstance()?.setUserId(userDataPreferences.getUserIdString())
        // Sends the stored user together with the marketing notification setting, so the push
        // profile follows the user's opt-in.
        batchManager.updateUser(userDataPreferences.getCurrentUser(), settingsPreferences.getMarketingNotificationEnabled())
        // Registers the stored push registration id through the injected push register service.
        pushNotificationsUtils.registerDeviceToPushServer(gcmPreferences.registrationId, pushRegisterService)
    }
}
