/*
 * Gathers the after-login work on top of ConnectionRepository: it reads the stored light token,
 * formats it with WebserviceUtils.formatToken and passes it to the sales, user-info and messaging
 * calls. The suspend fetchers catch every Throwable and map it through WebServiceResponseMapper,
 * while connectToMessaging folds its Rx outcome into SUCCESS or ERROR wrappers. saveUserData
 * stores the user first and then reads the id and current user back from preferences for
 * analytics, BatchManager and push registration. Remote config and app preferences supply the
 * version and feature-flag values.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.webservice.ConnectionService
import com.belnolin.buyerapp.repository.webservice.MessagingService
import com.belnolin.buyerapp.repository.webservice.PushRegisterService
import com.belnolin.buyerapp.repository.webservice.SalesManagementService
import com.belnolin.buyerapp.repository.webservice.UserInfoService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.NewAvailableVersions
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementCount
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import com.valvilio.tech.mobile.analytics.AnalyticsManager
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every dependency defaults to a shared object or PMRestClient.shared service, so tests can pass
 * fakes; the four unmarked parameters are handed to ConnectionRepository, and userDataPreferences
 * and appPreferences are then used here through the parent.
 */
class LoginRepository(
    private val salesManagementService: SalesManagementService = PMRestClient.shared.salesManagementService,
    private val userInfoService: UserInfoService = PMRestClient.shared.userInfoService,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences,
    private val analyticsManager: AnalyticsManager? = AnalyticsManager.getInstance(),
    private val batchManager: BatchManager = BatchManager,
    private val pushNotificationsUtils: PushNotificationsUtils = PushNotificationsUtils,
    private val badgesTempDataSource: BadgesTempDataSource = BadgesTempDataSource,
    private val gcmPreferences: GcmPreferences = GcmPreferences,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    private val pushRegisterService: PushRegisterService = PMRestClient.shared.pushRegisterService,
    private val sendBirdManager: SendBirdManager = SendBirdManager,
    private val messagingService: MessagingService = PMRestClient.shared.messagingService,
    userDataPreferences: UserDataPreferences = UserDataPreferences,
    connectionService: ConnectionService = PMRestClient.shared.connectionService,
    appPreferences: AppPreferences = AppPreferences,
    campaignPreferences: CampaignPreferences = CampaignPreferences,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ConnectionRepository(
    connectionService,
    appPreferences,
    userDataPreferences,
    campaignPreferences
) {

    /**
     * A getter with no backing field, so each call sees the token stored at that moment rather
     * than one captured at construction.
     */
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    /**
     * Any emitted value becomes a payload-less SUCCESS wrapper and any error becomes ERROR, so
     * callers get failures as a value instead of through onError.
     */
    fun connectToMessaging(): Single<ResponseWrapper<Void>> {
        val authorization = WebserviceUtils.formatToken(token)
        return sendBirdManager.connect(
            SendBirdInput(
                userId = userDataPreferences.getUserIdString(),
                rakutenToken = authorization,
                service = messagingService
            )
        )
            .map { ResponseWrapper<Void>(PMWsCallStateEnum.SUCCESS) }
            .onErrorReturn { ResponseWrapper<Void>(PMWsCallStateEnum.ERROR) }
    }

    /**
     * formatToken sits inside the try, so a failure there is mapped like a network error; the
     * result may be null, as the return type allows.
     */
    suspend fun fetchSalesCount(): ResponseWrapper<SalesManagementCount?> {
        return try {
            val authorization = WebserviceUtils.formatToken(token)
            val response = salesManagementService.count(authorization)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.result)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    /**
     * Same shape as fetchSalesCount: the token is re-read on each call and every thrown error is
     * mapped, never rethrown.
     */
    suspend fun fetchUserInfo(): ResponseWrapper<PMUser> {
        return try {
            val authorization = WebserviceUtils.formatToken(token)
            val response = userInfoService.getUserInfo(authorization)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.result)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    val lastAppUpdateBuildDisplayed: Int get() = appPreferences.getLastAppUpdateBuild()

    /**
     * Parses the remote config entry stored under KEY_TO_GET_ANDROID_VERSIONS into
     * NewAvailableVersions; the nullable type leaves room for an absent value.
     */
    val newAvailableVersions: NewAvailableVersions?
        get() = remoteConfigHelper.getObject(
            KEY_TO_GET_ANDROID_VERSIONS,
            NewAvailableVersions::class.java
        )

    val isSendBirdConnectionDisabled: Boolean
        get() = remoteConfigHelper.getBoolean(KEY_SENDBIRD_CONNECTION_DISABLED)

    suspend fun saveLoginDate() {
        // Moves the preference write onto the injected dispatcher, which defaults to IO.
        withContext(dispatcher) {
            userDataPreferences.saveLoginDate()
        }
    }

    suspend fun saveUserData(user: PMUser) {
        withContext(dispatcher) {
            // A missing flag is treated as true
            val hasToSetupVerificationPhoneNumber =
                user.hasToSetupVerificationPhoneNumber == null || user.hasToSetupVerificationPhoneNumber == true
            // The passed user is changed in place before storing, so the caller's instance also
            // holds the normalized flag: null becomes true, true stays true, false stays false.
            user.hasToSetupVerificationPhoneNumber = hasToSetupVerificationPhoneNumber
            userDataPreferences.setUser(user)
            // The id is read back from preferences, so this must follow setUser or it would
            // reflect the previous user.
            analyticsManager?.setUserId(userDataPreferences.getUserIdString())
            // The marketing-notification setting travels with the stored user, so BatchManager
            // gets both in one update.
            batchManager.updateUser(userDataPreferences.getCurrentUser(), settingsPreferences.getMarketingNotificationEnabled())
            val deviceToken = gcmPreferences.registrationId
            // Uses whatever registration id is stored at this point.
            pushNotificationsUtils.registerDeviceToPushServer(deviceToken, pushRegisterService)
        }
    }

    fun setLastAppUpdateBuildDisplayed(versionBuild: Int) {
        appPreferences.setLastAppUpdateBuild(versionBuild)
    }

    /**
     * Only updates the in-memory badge source; nothing is persisted or sent here.
     */
    fun updateSalesManagementCount(count: SalesManagementCount) {
        badgesTempDataSource.updateSalesManagementCount(count)
    }

    /**
     * Remote config keys read by the two getters above; changing a string points them at a
     * different entry.
     */
    companion object {
        private const val KEY_SENDBIRD_CONNECTION_DISABLED =
            "android_sendbird_connect_login_disabled"
        private const val KEY_TO_GET_ANDROID_VERSIONS = "android_versions"
    }
}
