/*
 * Checks whether the user may join the club, sends the subscription request, and reads and writes
 * the locally stored user state around it. Each state getter reads preferences or remote config
 * again on every access, so the checks see the latest stored values. Network outcomes are turned
 * into a ResponseWrapper by WebServiceResponseMapper, and thrown exceptions go through mapError,
 * so callers branch on PMWsCallStateEnum instead of catching. Preference writes move onto the
 * injected dispatcher, which is IO by default.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.club.model.data.ClubMembershipStatusEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ClubService
import com.belnolin.buyerapp.repository.webservice.UserInfoService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.club.ClubSubscriptionResult
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClubOnboardingRepository(
        private val userDataPreferences: UserDataPreferences = UserDataPreferences,
        private val service: ClubService = PMRestClient.shared.clubService,
        private val userInfoService: UserInfoService = PMRestClient.shared.userInfoService,
        private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
        private val npsPreferences: NPSPreference = NPSPreference,
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Built from the stored token on every read. Only updateUserInfo uses it.
     */
    private val authorizationHeaderValue: String
        get() = WebserviceUtils.formatToken(userToken)

    private val userToken: String?
        get() = userDataPreferences.getTokenLight()

    private val isClubMember: Boolean
        get() = userDataPreferences.isClubSubscribed()

    /**
     * Looked up in remote config under a fixed key on each access, not cached in this class.
     */
    val is3PercentDisabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_clubr_3_percent_display_disabled")

    val isPro: Boolean
        get() = userDataPreferences.isProSeller

    /**
     * The checks run in order and stop at the first match. With no token the result is
     * TOKEN_REQUIRED, an existing member gets CANCEL, and only after both is the request sent. For
     * example, a logged-in member gets CANCEL without any network call.
     */
    suspend fun registerToTheClub(): ResponseWrapper<ClubSubscriptionResult> =
        when {
            userToken == null -> ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
            isClubMember -> ResponseWrapper(PMWsCallStateEnum.CANCEL)
            else -> runCatching {
                // The token getter is read again here. An exception from the call, such as a
                // network failure, becomes a mapped error wrapper instead of propagating.
                service.subscribeToClub(WebserviceUtils.formatToken(userToken))
            }.fold(
                onSuccess = { WebServiceResponseMapper.mapResponse(it) },
                onFailure = { WebServiceResponseMapper.mapError(it) }
            )
        }

    /**
     * The write runs on the injected dispatcher, so the caller's thread does not do the preference
     * I/O.
     */
    suspend fun saveUser(user: PMUser): Unit = withContext(dispatcher) {
        userDataPreferences.setUser(user)
    }

    suspend fun setClubMemberStatus(cmse: ClubMembershipStatusEnum): Unit = withContext(dispatcher) {
        userDataPreferences.setClubMembershipStatus(cmse)
    }

    /**
     * Records this class as the trigger in the NPS preferences. It does not suspend, so it runs on
     * the caller's thread.
     */
    fun setHasDoneNpsEligibleAction() {
        NpsHelper.recordTriggeringClass(ClubOnboardingRepository::class.java, npsPreferences)
    }

    /**
     * On success only the payload's result is wrapped as SUCCESS. Nothing is stored here, so
     * keeping the fresh user needs a separate saveUser call.
     */
    suspend fun updateUserInfo(): ResponseWrapper<PMUser> = runCatching {
        userInfoService.getUserInfo(authorizationHeaderValue)
    }.fold(
        onSuccess = { ResponseWrapper(PMWsCallStateEnum.SUCCESS, it.result) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}
