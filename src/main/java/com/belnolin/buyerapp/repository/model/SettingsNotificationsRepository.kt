/*
 * Handles the notification settings screen: push opt-in groups from the settings web service, the
 * messaging connection through SendBirdManager, and local notification flags in
 * SettingsPreferences. Each web call reads the light token from UserDataPreferences and formats it
 * per request. Web service errors and responses go through WebServiceResponseMapper. SendBird
 * connect and disconnect calls are built from the current user id, the messaging service and the
 * formatted token.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.MessagingService
import com.belnolin.buyerapp.repository.webservice.SettingsService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptIn
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptInGroup
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single

class SettingsNotificationsRepository(
    private val service: SettingsService = PMRestClient.shared.settingsService,
    private val messagingService: MessagingService = PMRestClient.shared.messagingService,
    private val sendBirdManager: SendBirdManager = SendBirdManager,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences,
    private val batchManager: BatchManager = BatchManager
) {

    /**
     * Read once when the repository is built. It does not follow later connects or disconnects
     * unless a caller assigns it.
     */
    var isSendbirdConnected: Boolean = sendBirdManager.isConnected()

    // region TOKEN
    private fun getToken() = userDataPreferences.getTokenLight()
    private fun getUserId() = userDataPreferences.getUserIdString()
    // endregion

    // region PUSH OPT INS
    suspend fun fetchPushOptIns(): ResponseWrapper<List<PushOptInGroup>> {
        // Without a token the call returns TOKEN_REQUIRED before any request is made.
        if (getToken() == null) {
            return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
        }

        val response = try {
            // The token is read again here rather than reusing the value checked above.
            val token = WebserviceUtils.formatToken(getToken())

            service.fetchPushOptIns(token)

        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError<List<PushOptInGroup>>(e)
        }

        return WebServiceResponseMapper.mapResponse(response)
    }

    suspend fun submitPushOptIns(options: List<PushOptIn>): ResponseWrapper<Unit> {
        // There is no token guard here. Whatever getToken returns, including null, is passed to
        // formatToken, and any exception is mapped by mapError.
        val response = try {
            val token = WebserviceUtils.formatToken(getToken())

            service.submitPushOptIns(token, options)

        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError<Unit>(e)
        }

        return WebServiceResponseMapper.mapResponse(response)
    }
    // endregion

    // region MESSAGERIE
    fun unregisterPushTokenForCurrentUser() {
        // The SendBirdInput is built from the current user id and token at call time, so it should
        // run before those values are cleared.
        sendBirdManager.disconnect(
            SendBirdInput(userId = getUserId(), service = messagingService, rakutenToken = WebserviceUtils.formatToken(getToken())),
        )
    }

    fun registerPushTokenForCurrentUser() {
        sendBirdManager.registerPushToken()
    }

    fun connect(): Single<Boolean> {
        // Returns the Single from SendBirdManager as is. Nothing happens here until a caller
        // subscribes.
        return sendBirdManager.connect(
            SendBirdInput(userId = getUserId(), service = messagingService, rakutenToken = WebserviceUtils.formatToken(getToken())
        ))
    }

    fun getUser(): PMUser? {
        return userDataPreferences.getCurrentUser()
    }

    fun isLoggedIn(): Boolean {
        // Logged in means a light token is stored. The token is not checked with the server.
        return getToken() != null
    }

    fun isMessagingNotificationEnabled(): Boolean {
        return settingsPreferences.getMessagingNotificationEnabled()
    }

    fun setMessagingNotificationEnabled(enabled: Boolean) {
        settingsPreferences.setMessagingNotificationEnabled(enabled)
    }
    // endregion

    fun isMarketingNotificationEnabled(): Boolean {
        return settingsPreferences.getMarketingNotificationEnabled()
    }

    /**
     * Stores the opt-in flag first. Batch is then updated with the stored marketing flag, not with
     * pushOptInEnabled.
     */
    fun updatePushOptinState(pushOptInEnabled: Boolean) {
        settingsPreferences.setPushOptinEnabled(pushOptInEnabled)

        batchManager.updateUser(getUser(), isMarketingNotificationEnabled())
    }


}
