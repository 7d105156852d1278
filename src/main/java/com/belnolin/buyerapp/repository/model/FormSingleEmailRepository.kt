/*
 * Wraps the single-email form web calls and the saving of a logged-in user. Each network method
 * runs its service call inside runCatching and folds the outcome into a ResponseWrapper, so a
 * thrown exception comes back as an error value rather than propagating. saveSingleEmail sends the
 * caller's fields plus the device token, if one is known. saveUserData stores the user and then
 * hands the identity to analytics, the batch manager and push registration. Every dependency
 * defaults to a shared instance but can be passed in instead.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ConnectionService
import com.belnolin.buyerapp.repository.webservice.SingleEmailService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.belnolin.buyerapp.repository.webservice.model.login.SingleEmailResult
import com.belnolin.buyerapp.util.FormResponseUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import com.valvilio.tech.mobile.analytics.AnalyticsManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FormSingleEmailRepository(
    private val singleEmailService: SingleEmailService = PMRestClient.shared.singleEmailService,
    private val pushNotificationsUtils: PushNotificationsUtils = PushNotificationsUtils,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    userDataPreferences: UserDataPreferences = UserDataPreferences,
    connectionService: ConnectionService = PMRestClient.shared.connectionService,
    appPreferences: AppPreferences = AppPreferences,
    private val analyticsManager: AnalyticsManager? = AnalyticsManager.getInstance(),
    private val batchManager: BatchManager = BatchManager,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences,
    private val gcmPreferences: GcmPreferences = GcmPreferences
) : ConnectionRepository(connectionService, appPreferences, userDataPreferences) {

    /**
     * The raw response goes through WebServiceResponseMapper with no extra mapping step.
     */
    suspend fun getSingleEmailForm(orderId: Int): ResponseWrapper<Form> = runCatching {
        singleEmailService.getSingleEmailForm(orderId)
    }.fold(
        onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
        onFailure = { exception -> WebServiceResponseMapper.mapError(exception) }
    )

    /**
     * Both outcomes also pass through FormResponseUtils, so form-specific success and error
     * handling is layered on the generic mapping.
     */
    suspend fun saveSingleEmail(params: Map<String, String>): ResponseWrapper<SingleEmailResult> = runCatching {
        // The fields are copied into a new map so the caller's map is never changed. When
        // deviceToken is non-null it overwrites any device_token entry the caller supplied; when
        // it is null, the caller's own entry, if any, is kept.
        val postParameters = HashMap<String, String>().apply {
            putAll(params)
            deviceToken?.let {
                put(DEVICE_TOKEN, it)
            }
        }
        // The auth token and the encoded device model travel as separate arguments, not inside the
        // posted fields.
        singleEmailService.saveSingleEmail(PMConstants.authToken, pushNotificationsUtils.getEncodedDeviceModel(), postParameters)
    }.fold(
        onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) { FormResponseUtils.mapResponse(it) } },
        onFailure = { exception -> WebServiceResponseMapper.mapError(exception) { FormResponseUtils.mapError(it) } }
    )

    suspend fun saveUserData(user: PMUser?) {
        // The steps run one after another on the injected dispatcher, which is Dispatchers.IO
        // unless another is given.
        withContext(dispatcher) {
            userDataPreferences.setUser(user)
            userDataPreferences.saveLoginDate()
            // The id is read back after setUser, so it reflects the user just stored. Nothing is
            // sent when analyticsManager is null.
            analyticsManager?.setUserId(UserDataPreferences.getUserIdString())
            batchManager.updateUser(user, settingsPreferences.getMarketingNotificationEnabled())
            pushNotificationsUtils.registerDeviceToPushServer(gcmPreferences.registrationId)
        }
    }

    /**
     * A null email is passed to formatParameter as is.
     */
    suspend fun removeToken(email: String?): ResponseWrapper<String?> = runCatching {
        connectionService.removeToken(WebserviceUtils.formatParameter(email))
    }.fold(
        onSuccess = { response ->
            ResponseWrapper(
                PMWsCallStateEnum.SUCCESS,
                response.result
            )
        },
        onFailure = { exception -> WebServiceResponseMapper.mapError(exception) }
    )

    companion object {
        private const val DEVICE_TOKEN = "device_token"
    }
}
