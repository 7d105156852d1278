/*
 * Fetches club and user info from the web services and writes the results into local preferences,
 * where the read-only properties below also look up membership, token and feedback state. Each
 * fetch turns both success and a thrown exception into a ResponseWrapper, so callers check its
 * state rather than catching errors. The save methods run on the injected dispatcher. The
 * authorization header for every request is rebuilt from the token stored in preferences at call
 * time.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.club.model.data.ClubMembershipStatusEnum
import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.FeedbackPreferences
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ClubService
import com.belnolin.buyerapp.repository.webservice.PushRegisterService
import com.belnolin.buyerapp.repository.webservice.UserInfoService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import com.valvilio.tech.mobile.analytics.AnalyticsManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every collaborator has a default of a shared singleton or the shared REST client, so tests can
 * pass fakes, including a test dispatcher in place of Dispatchers.IO.
 */
class ClubRepository(
    private val service: ClubService = PMRestClient.shared.clubService,
    private val userInfoService: UserInfoService = PMRestClient.shared.userInfoService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences,
    private val analyticsManager: AnalyticsManager? = AnalyticsManager.getInstance(),
    private val batchManager: BatchManager = BatchManager,
    private val gcmPreferences: GcmPreferences = GcmPreferences,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    private val npsPreferences: NPSPreference = NPSPreference,
    private val feedbackPreferences: FeedbackPreferences = FeedbackPreferences,
    private val pushNotificationsUtils: PushNotificationsUtils = PushNotificationsUtils,
    private val pushRegisterService: PushRegisterService = PMRestClient.shared.pushRegisterService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Reads userToken on each call, so a token changed in preferences is used by the next request
     * without rebuilding the repository.
     */
    private fun getAuthorizationHeaderValue() = WebserviceUtils.formatToken(userToken)

    /**
     * Any exception thrown by the call is caught here and mapped by mapError instead of
     * propagating; a returned response goes through mapResponse.
     */
    suspend fun fetchClubInfo(): ResponseWrapper<ClubInfoResult> = runCatching {
        service.getInfo(getAuthorizationHeaderValue())
    }.fold(
        onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
        onFailure = { exception -> WebServiceResponseMapper.mapError(exception) }
    )

    /**
     * Unlike fetchClubInfo, a returned response is not passed through mapResponse: its result is
     * wrapped as SUCCESS directly.
     */
    suspend fun fetchUserInfo(): ResponseWrapper<PMUser> = runCatching {
        userInfoService.getUserInfo(getAuthorizationHeaderValue())
    }.fold(
        onSuccess = { response -> ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.result) },
        onFailure = { exception -> WebServiceResponseMapper.mapError(exception) }
    )

    suspend fun saveClubData(result: ClubInfoResult) {
        withContext(dispatcher) {
            // Membership is only raised, never cleared: a non-member is marked SUBSCRIBED when
            // campaigns is non-null and non-empty, while null or empty campaigns leave the status
            // unchanged.
            if (!isClubMember && result.campaigns.isNullOrEmpty().not()) {
                userDataPreferences.setClubMembershipStatus(ClubMembershipStatusEnum.SUBSCRIBED)
            }

            // The rank is stored whether or not the status changed.
            userDataPreferences.setClubRank(result.rank)
        }
    }

    suspend fun saveUserData(user: PMUser) {
        withContext(dispatcher) {
            // The user is stored first because the analytics id and the user handed to
            // batchManager are read back from preferences afterwards.
            userDataPreferences.setUser(user)
            // Skipped when no analytics manager was supplied.
            analyticsManager?.setUserId(userDataPreferences.getUserIdString())

            batchManager.updateUser(userDataPreferences.getCurrentUser(), settingsPreferences.getMarketingNotificationEnabled())

            // Registers the stored registration id with the push server using the injected
            // service.
            pushNotificationsUtils.registerDeviceToPushServer(gcmPreferences.registrationId, pushRegisterService)
        }
    }

    fun setHasDoneNpsEligibleAction() {
        NpsHelper.recordTriggeringClass(ClubRepository::class.java, npsPreferences)
    }

    val userToken: String?
        get() = userDataPreferences.getTokenLight()

    val isGuest: Boolean
        get() = userDataPreferences.isGuest

    val isClubMember: Boolean
        get() = userDataPreferences.isClubSubscribed()

    val isPro: Boolean
        get() = userDataPreferences.isProSeller

    val isClubRewardDisabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_clubr_withdrawal_feature_disabled")

    /**
     * True when the remote flag is false, and false when it is true.
     */
    val isGiftCardEnabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_gift_card_hub_disabled").not()

    val showAskFeedback: Boolean
        get() {
            // Once the prompt was shown, it is never offered again.
            if (feedbackPreferences.wasPrompted("clubRFeedback")) return false

            val firstTime = feedbackPreferences.getLastPrompted("clubRFeedback")
            val delay = feedbackPreferences.getPromptDelay("clubRFeedback")

            // Shows when the elapsed time reaches the delay, e.g. stored 1000, delay 500, now 1600
            // gives 600 ≥ 500, so true; both values are compared against currentTimeMillis
            // unconverted.
            return System.currentTimeMillis() - firstTime >= delay
        }
}
