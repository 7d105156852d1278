/*
 * Acts as one facade over user preferences, in-memory badge counters, remote-config flags and
 * several web services, each passed in through the constructor with a shared default. Remote
 * account calls are gated on the stored light token through getAuthorizationToken. Their outcomes
 * are folded into ResponseWrapper values by WebServiceResponseMapper, so failures come back as
 * error states rather than thrown exceptions. Suspend methods either call suspend services
 * directly or move preference and push work onto the injected dispatcher. Banner alerts, the cart
 * count and messaging info are returned as RxJava types for the caller to subscribe. The only
 * state held in the class itself is the time of the last successful messaging info fetch, which
 * throttles updateMessagingInfo and is reset by clearLoginDate.
 */
package com.belnolin.buyerapp.repository.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.model.AlertInteractor
import com.belnolin.buyerapp.common.model.IAlertInteractor
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.feature.onboarding.viewmodel.PushNotificationActionEnum
import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.ConsentPreferences
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.temp.WalletConsentTempDataSource
import com.belnolin.buyerapp.repository.webservice.CartService
import com.belnolin.buyerapp.repository.webservice.ClubService
import com.belnolin.buyerapp.repository.webservice.ConnectionService
import com.belnolin.buyerapp.repository.webservice.MessagingService
import com.belnolin.buyerapp.repository.webservice.PushRegisterService
import com.belnolin.buyerapp.repository.webservice.RAdsService
import com.belnolin.buyerapp.repository.webservice.SalesManagementService
import com.belnolin.buyerapp.repository.webservice.SellingHomeService
import com.belnolin.buyerapp.repository.webservice.UserInfoService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.Kyc
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.repository.webservice.model.input.CartItemCountInput
import com.belnolin.buyerapp.repository.webservice.model.input.RAdEventInput
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPageType
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPlacement
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.NewAvailableVersions
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementCount
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingPageInformation
import com.belnolin.buyerapp.tracking.PMATInternetHelper
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import com.valvilio.tech.mobile.analytics.AnalyticsManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Every collaborator is a constructor parameter that defaults to an app-wide singleton or to a
 * shared PMRestClient service, so a caller can pass in a substitute for any of them. The
 * dispatcher defaults to Dispatchers.IO and is used only for the work wrapped in withContext.
 */
class RootRepository(
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    private val connectionService: ConnectionService = PMRestClient.shared.connectionService,
    private val salesManagementService: SalesManagementService = PMRestClient.shared.salesManagementService,
    private val cartService: CartService = PMRestClient.shared.cartService,
    private val userInfoService: UserInfoService = PMRestClient.shared.userInfoService,
    private val clubService: ClubService = PMRestClient.shared.clubService,
    private val messagingService: MessagingService = PMRestClient.shared.messagingService,
    private val sellingService: SellingHomeService = PMRestClient.shared.sellingHomeService,
    private val alertInteractor: IAlertInteractor = AlertInteractor(),
    private val sendBirdManager: SendBirdManager = SendBirdManager,
    private val batchManager: BatchManager = BatchManager,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences,
    private val appPreferences: AppPreferences = AppPreferences,
    private val analyticsManager: AnalyticsManager? = AnalyticsManager.getInstance(),
    private val badgesTempDataSource: BadgesTempDataSource = BadgesTempDataSource,
    private val walletConsentTempDataSource: WalletConsentTempDataSource = WalletConsentTempDataSource,
    private val campaignPreferences: CampaignPreferences = CampaignPreferences,
    private val gcmPreferences: GcmPreferences = GcmPreferences,
    private val pushRegisterService: PushRegisterService = PMRestClient.shared.pushRegisterService,
    private val rAdsService: RAdsService = PMRestClient.shared.rAdsService,
    private val context: Context = PMApplication.instance,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val npsPreferences: NPSPreference = NPSPreference
) {
    // Epoch millis of the last successful messaging info response, or -1 when there is none. With
    // -1 the one-minute check in canUpdateMessagingInfo passes at once, because -1 + 60000 is
    // below any current clock reading. The value lives only in this instance.
    private var lastMessagingInfoUpdate = -1L

    suspend fun clearLoginDate() {
        withContext(dispatcher) {
            userDataPreferences.clearLoginDate()
        }
        // Reset after the stored login date is cleared, so the next updateMessagingInfo after a
        // new login is not held back by the previous session's throttle.
        lastMessagingInfoUpdate = -1L
    }

    // Clears both the stored campaign and the campaign kept by the tracking helper; clearing only
    // one would leave the other still holding it.
    fun clearTracking() {
        campaignPreferences.clearCampaign()
        PMATInternetHelper.clearCampaignTracking()
    }

    // subscribeOn runs the deletion on the io scheduler, but only once subscribed; nothing is
    // deleted until a caller subscribes.
    fun deleteBannerAlert(screenName: String): Completable =
        alertInteractor.deleteBannerAlert(screenName)
            .subscribeOn(Schedulers.io())

    // Bridges the callback-based logout into a suspend call. The coroutine stays suspended until
    // doAfterLogout resumes it with null, so callers can sequence work after logout; if the
    // callback never fires, it waits until cancelled. The logout input carries the current user id
    // and authorization token, and the token may be null.
    suspend fun disconnectMessaging() = suspendCancellableCoroutine<Unit?> { continuation ->
        sendBirdManager.logout(
            SendBirdInput(userId = userDataPreferences.getUserIdString(),
                service = messagingService,
                rakutenToken = getAuthorizationToken()),
            doAfterLogout = { continuation.resume(null) }
        )
    }

    // Emits the stored alert list on the io scheduler once subscribed, like deleteBannerAlert.
    fun fetchBannerAlerts(): Single<List<DBBannerAlert>> =
        alertInteractor.fetchBannerAlerts()
            .subscribeOn(Schedulers.io())

    // null without a token: the calls below are not made for a visitor.
    fun getAuthorizationToken(): String? =
        userDataPreferences.getTokenLight()?.takeIf { it.isNotEmpty() }?.let { WebserviceUtils.formatToken(it) }

    // Read from the shared Cart singleton, so it may be null before any cart exists.
    fun getCartId() = Cart.instance.cartId

    // Returns null instead of a Single when there is neither a token nor a cart id, so callers
    // must handle getting no request at all. A cart id alone is enough for the count to be
    // requested.
    fun getCartItemCount(): Single<ResponseWrapper<Cart>>? {
        // No token and no cart id: nothing to count
        return if (getAuthorizationToken() == null && getCartId() == null) {
            null
        } else {
            // Only the user id string goes into the request parameters; the token and cart id just
            // decide whether the call is made.
            cartService.getCartItemsCount(CartItemCountInput(userDataPreferences.getUserIdString()).parameters)
                .map { response ->
                    if (response.isSuccessful && response.body() == null) {
                        // A successful response without body is converted to an error
                        WebServiceResponseMapper.mapError(null)
                    } else {
                        // Every other response, successful or not, goes through mapResponse. A
                        // stream error is turned into an error wrapper by onErrorReturn, so the
                        // Single never signals onError.
                        WebServiceResponseMapper.mapResponse(response)
                    }
                }
                .onErrorReturn { throwable: Throwable -> WebServiceResponseMapper.mapError(throwable) }
        }
    }

    // In-memory badge count, separate from the remote getCartItemCount above; nothing in this
    // class writes the result of that call here.
    fun getCartItemsCount(): Int = badgesTempDataSource.cartItemsCount

    suspend fun getClubStatusInfo(): ResponseWrapper<ClubInfoResult> {
        // A caller without a token gets TOKEN_REQUIRED with no network call. Otherwise any
        // exception thrown by the service, a network failure included, is folded into an error
        // wrapper by mapError.
        if (getAuthorizationToken() == null) {
            return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
        }
        return runCatching {
            clubService.getInfo(getAuthorizationToken())
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { error -> WebServiceResponseMapper.mapError(error) }
        )
    }

    fun getLastAppUpdateBuildDisplayed(): Int = appPreferences.getLastAppUpdateBuild()

    // The remote-config value under this key is read as a NewAvailableVersions object. The return
    // is nullable, so callers must handle getting no value.
    fun getNewAvailableVersions(): NewAvailableVersions? =
        remoteConfigHelper.getObject(
            "android_versions",
            NewAvailableVersions::class.java)

    fun getPushNotificationsAction(): PushNotificationActionEnum =
        appPreferences.getPushNotificationsBottomSheetAction()

    fun getPushNotificationsTimer(): Long =
        appPreferences.getPushNotificationsBottomSheetTimer()

    // The raw result of count is unwrapped here rather than passed through mapResponse, so only
    // thrown exceptions become error states.
    suspend fun getSalesManagementCount(): ResponseWrapper<SalesManagementCount> =
        runCatching {
            // Unlike the other token-gated calls, a missing token does not yield TOKEN_REQUIRED.
            // The block returns null, and the success branch wraps that as SUCCESS with a null
            // result.
            if (getAuthorizationToken() == null) {
                null
            } else {
                salesManagementService.count(getAuthorizationToken())
            }
        }.fold(
            onSuccess = { result ->
                ResponseWrapper(PMWsCallStateEnum.SUCCESS, result?.result)
            },
            onFailure = { throwable -> WebServiceResponseMapper.mapError<SalesManagementCount>(throwable) }
        )

    suspend fun getSellingPageInformation(): ResponseWrapper<SellingPageInformation> {
        // Answers NO_DATA, not TOKEN_REQUIRED, both for a caller without a light token and for a
        // user whose shop activation is still pending. No selling request is made in either case.
        if (userDataPreferences.getTokenLight().isNullOrEmpty() || isShopOpeningPending) {
            return ResponseWrapper(PMWsCallStateEnum.NO_DATA)
        }
        return runCatching {
            sellingService.getSellingPageInformation(getAuthorizationToken())
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { err -> WebServiceResponseMapper.mapError<SellingPageInformation>(err) }
        )
    }

    fun getSellingPageNewSales(): Int = badgesTempDataSource.sellingPageNewSales

    fun getTabCount(): Int = badgesTempDataSource.tabCount

    suspend fun getUserInfo(): ResponseWrapper<PMUser> {
        if (getAuthorizationToken() == null) {
            return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
        }
        return runCatching {
            userInfoService.getUserInfo(getAuthorizationToken())
        }.fold(
            onSuccess = { pmWebServiceResponse ->
                if (pmWebServiceResponse.result != null) {
                    ResponseWrapper(PMWsCallStateEnum.SUCCESS, pmWebServiceResponse.result)
                } else {
                    WebServiceResponseMapper.mapError<PMUser>(null)
                }
            },
            onFailure = { error -> WebServiceResponseMapper.mapError<PMUser>(error) }
        )
    }

    // Null when no user is stored or when the stored user has no kyc.
    fun getUserKyc(): Kyc? = userDataPreferences.getCurrentUser()?.kyc

    fun getUuidTrackingAds(): String? = appPreferences.uuidTrackingAds

    fun getUuidTrackingAdsExpiration(): Long = appPreferences.uuidTrackingAdsExpiration

    // Connection is judged only by whether a user object is stored, not by the token that gates
    // the web calls.
    fun isConnected(): Boolean = userDataPreferences.getCurrentUser() != null

    /** Whether the user's tracking consent is stored (DidomiHelper stores it once given). */
    fun isConsentStored(): Boolean = !ConsentPreferences.isConsentMissing()

    // These flags are remote-config booleans read with getBoolean: false while a key is absent.
    val isDidomiAutomaticConsentDisabled: Boolean
        get() = remoteConfigHelper.getBoolean(
            "android_didomi_automatic_consent_disabled")

    val isDidomiRefuseButtonDisabled: Boolean
        get() = remoteConfigHelper.getBoolean(
            "android_didomi_refuse_disabled")

    // Inverted flag: the module counts as enabled unless android_jahia_module_disabled reads true.
    val isJahiaEnabled: Boolean
        get() = !remoteConfigHelper.getBoolean(
            "android_jahia_module_disabled")

    val isPushNotificationsOnboardingDisabled: Boolean
        get() = remoteConfigHelper.getBoolean(
            "android_onboarding_push_notifications_disabled")

    // Returns the instance the temp source holds right now. Observers registered on it stay on
    // that instance if setUserInfoLoading later swaps in a new one.
    fun isUserInfoLoading(): MutableLiveData<Boolean> = walletConsentTempDataSource.isUserInfoLoading

    // Runs in this order on the dispatcher. First it registers the device with the stored
    // registration id. Then it sets the analytics user id, a step skipped when no analytics
    // manager was obtained. Last it updates the push user with the current marketing notification
    // setting.
    suspend fun registerUserToTrackingAndNotifications() {
        withContext(dispatcher) {
            PushNotificationsUtils
                .registerDeviceToPushServer(gcmPreferences.registrationId, pushRegisterService)
            analyticsManager?.setUserId(userDataPreferences.getUserIdString())
            batchManager.updateUser(userDataPreferences.getCurrentUser(), settingsPreferences.getMarketingNotificationEnabled())
        }
    }

    suspend fun removeToken(token: String?): ResponseWrapper<String?> =
        runCatching {
            // An explicit token wins. With null, the current authorization token is used, and if
            // that is null too, the service is called with null.
            val tokenToUse = token ?: getAuthorizationToken()
            connectionService.removeToken(tokenToUse)
        }.fold(
            onSuccess = { response -> ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.result) },
            onFailure = { error -> WebServiceResponseMapper.mapError(error) }
        )

    suspend fun resetPushInfo() {
        withContext(dispatcher) {
            resetPushUserInfo()
            // Set only after resetPushUserInfo returns, so the flag is not recorded if that step
            // throws.
            settingsPreferences.setPushInfoReset(true)
        }
    }

    suspend fun resetPushUserInfo() {
        withContext(dispatcher) {
            // Sends a null user with a marketing flag of true through the same
            // batchManager.updateUser call that registerUserToTrackingAndNotifications makes with
            // real values.
            batchManager.updateUser(null, true)
        }
    }

    fun resetSalesManagementCount() = badgesTempDataSource.resetSalesManagementCount()

    suspend fun saveUser(user: PMUser?) {
        withContext(dispatcher) {
            // For a non-null user, a null flag is stored as true. A null user is saved as null and
            // nothing is changed. For example, a user whose hasToSetupVerificationPhoneNumber is
            // null is persisted with true.
            val needsShopPhoneNumber =
                user?.hasToSetupVerificationPhoneNumber
                    ?: true
            user?.hasToSetupVerificationPhoneNumber = needsShopPhoneNumber
            userDataPreferences.setUser(user)
        }
    }

    suspend fun sendRAdClick(
        adId: Long,
        productName: String,
        pageType: RAdPageType,
        placement: RAdPlacement,
        position: Int,
        pageUrl: String?
    ): ResponseWrapper<Unit> =
        runCatching {
            // The request tag is built from one of two string resources, each formatted with the
            // ad id; for example, adId 42 fills in "42". The merchants resource is used while
            // android_sponsored_ads_v2_disabled reads true, and the sponsored media one otherwise.
            val tag = if (isAdsV2Disabled) context.getString(R.string.v1_slash_merchants_slash_tag_name, adId.toString()) else context.getString(R.string.v1_slash_sponsored_media_slash_tag_name, adId.toString())
            // The header is formatted straight from the light token rather than through
            // getAuthorizationToken, so ad events are not gated on a token the way the account
            // calls are.
            val authentication =
                WebserviceUtils.formatToken(userDataPreferences.getTokenLight())
            // Each event body carries a fresh UTC timestamp from currentTimestamp and the current
            // ad tracking uuid, which may be null.
            val body = RAdEventInput(productName, currentTimestamp, pageType, placement, position, trackingId = getUuidTrackingAds(), url = pageUrl)
            rAdsService.sendRAdClickEvent(tag, authentication, body)
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { error -> WebServiceResponseMapper.mapError(error) }
        )

    suspend fun sendRAdHeadlineClick(
        productName: String,
        pageType: RAdPageType,
        pageUrl: String?
    ): ResponseWrapper<Unit> =
        runCatching {
            val authentication =
                WebserviceUtils.formatToken(userDataPreferences.getTokenLight())
            // Headline events have no tag and no ad id: the placement is fixed to HEADLINE and the
            // position to 1.
            val body = RAdEventInput(productName, currentTimestamp, pageType, RAdPlacement.HEADLINE, 1, trackingId = getUuidTrackingAds(), url = pageUrl)
            rAdsService.sendRAdHeadlineClickEvent(authentication, body)
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { error -> WebServiceResponseMapper.mapError(error) }
        )

    suspend fun sendRAdHeadlineView(
        productName: String,
        pageType: RAdPageType,
        pageUrl: String?
    ): ResponseWrapper<Unit> =
        runCatching {
            val authentication =
                WebserviceUtils.formatToken(userDataPreferences.getTokenLight())
            // Same body as sendRAdHeadlineClick; only the service endpoint differs.
            val body = RAdEventInput(productName, currentTimestamp, pageType, RAdPlacement.HEADLINE, 1, trackingId = getUuidTrackingAds(), url = pageUrl)
            rAdsService.sendRAdHeadlineViewEvent(authentication, body)
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { error -> WebServiceResponseMapper.mapError(error) }
        )

    suspend fun sendRAdView(
        adId: Long,
        productName: String,
        pageType: RAdPageType,
        placement: RAdPlacement,
        position: Int,
        pageUrl: String?
    ): ResponseWrapper<Unit> =
        runCatching {
            // Impression tags follow the same flag choice as sendRAdClick, but use the impressions
            // string resources.
            val tag = if (isAdsV2Disabled) context.getString(R.string.v1_slash_merchants_slash_impressions_slash_tag_name, adId.toString()) else context.getString(R.string.v1_slash_sponsored_media_slash_impressions_slash_tag_name, adId.toString())
            val authentication =
                WebserviceUtils.formatToken(userDataPreferences.getTokenLight())
            val body = RAdEventInput(productName, currentTimestamp, pageType, placement, position, trackingId = getUuidTrackingAds(), url = pageUrl)
            rAdsService.sendRAdViewEvent(tag, authentication, body)
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { error -> WebServiceResponseMapper.mapError(error) }
        )

    suspend fun setClubRank(rank: ClubRankEnum?) {
        withContext(dispatcher) {
            userDataPreferences.setClubRank(rank)
        }
    }

    fun setHasDoneNpsEligibleAction() {
        // Records RootRepository's class as the triggering class in the NPS preferences through
        // NpsHelper.
        NpsHelper.recordTriggeringClass(RootRepository::class.java, npsPreferences)
    }

    fun setLastAppUpdateBuildDisplayed(build: Int) {
        appPreferences.setLastAppUpdateBuild(build)
    }

    fun setPushNotificationsAction(value: PushNotificationActionEnum) {
        appPreferences.setPushNotificationsBottomSheetAction(value)
    }

    fun setPushNotificationsTimer(value: Long) {
        appPreferences.setPushNotificationsBottomSheetTimer(value)
    }

    fun setUserInfoLoading(value: MutableLiveData<Boolean>) {
        walletConsentTempDataSource.isUserInfoLoading = value
    }

    fun setUuidTrackingAds(uuid: String?) {
        appPreferences.uuidTrackingAds = uuid
    }

    fun setUuidTrackingAdsExpiration(expirationDate: Long) {
        appPreferences.uuidTrackingAdsExpiration = expirationDate
    }

    // Stores the alert on the io scheduler, and only once a caller subscribes.
    fun storeBannerAlert(dbBannerAlert: DBBannerAlert): Completable =
        alertInteractor.storeBannerAlert(dbBannerAlert)
            .subscribeOn(Schedulers.io())

    fun updateMessageCount(messageCount: Int) = badgesTempDataSource.updateMessageCount(messageCount)

    fun updateMessagingInfo(): Single<*>? {
        // Returns null when there is no token or the throttle refuses the call, so callers get no
        // request. Otherwise the Single is returned without a scheduler set here.
        return if (getAuthorizationToken() != null && canUpdateMessagingInfo()) {
            messagingService.getMessagingInfo(getAuthorizationToken())
                .map { response ->
                    if (response.isSuccessful) {
                        // Only a successful response restarts the one-minute window. Failed or
                        // errored calls leave the timestamp unchanged, so the next call may retry
                        // at once.
                        lastMessagingInfoUpdate = System.currentTimeMillis()
                    }
                    WebServiceResponseMapper.mapResponse<Any>(response)
                }
                .onErrorReturn { throwable: Throwable -> WebServiceResponseMapper.mapError<Any>(throwable) }
        } else {
            null
        }
    }

    fun updateSalesManagementCount(data: SalesManagementCount) = badgesTempDataSource.updateSalesManagementCount(data)

    fun updateSellingPageNewSalesCount(count: Int) =
        badgesTempDataSource.updateSellingPageNewSalesCount(count)

    private val currentTimestamp: String
        private get() {
            // A new formatter is built on each read, so no SimpleDateFormat instance is shared
            // between calls. The time zone is GMT and 'Z' is a literal; for example, epoch 0
            // formats as 1970-01-01T00:00:00.000Z.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            return simpleDateFormat.format(System.currentTimeMillis()).toString()
        }

    private val isAdsV2Disabled: Boolean
        // Read from remote config at each access rather than cached in this class; it chooses the
        // tag resources in sendRAdClick and sendRAdView.
        private get() = remoteConfigHelper.getBoolean("android_sponsored_ads_v2_disabled")

    // Messaging info is refreshed at most once a minute, and only while not connected to the messaging service
    private fun canUpdateMessagingInfo() =
        !sendBirdManager.isConnected() && lastMessagingInfoUpdate + 60000 < System.currentTimeMillis()

    private val isShopOpeningPending: Boolean
        // A stored user without the flag set, or no stored user at all, counts as not pending.
        private get() = userDataPreferences.getCurrentUser()?.isShopActivationPending ?: false
}
