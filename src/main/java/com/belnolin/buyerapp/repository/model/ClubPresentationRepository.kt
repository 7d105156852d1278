/*
 * Checks the user's eligibility and sends the club subscription request from the presentation
 * flow, and exposes flags taken from preferences and remote config. The getters read preferences
 * on every access, so the checks in subscribeToClub use the current token, membership and pro
 * flag. The request's outcome, or any exception it throws, is turned into a ResponseWrapper by
 * WebServiceResponseMapper. The membership status write runs on the injected dispatcher.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.club.model.data.ClubMembershipStatusEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ClubService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.club.ClubSubscriptionResult
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClubPresentationRepository(
        private val userDataPreferences: UserDataPreferences = UserDataPreferences,
        private val service: ClubService = PMRestClient.shared.clubService,
        private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
        private val npsPreferences: NPSPreference = NPSPreference,
        private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * A null value means no token is stored, and that is what makes subscribeToClub return
     * TOKEN_REQUIRED.
     */
    private val userToken: String?
        get() = userDataPreferences.getTokenLight()

    val is3PercentDisabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_clubr_3_percent_display_disabled")

    /**
     * Read fresh from preferences on each access. subscribeToClub checks this before isPro, so a
     * member who is also pro gets CANCEL rather than BAD_PARAMETERS.
     */
    val isClubMember: Boolean
        get() = userDataPreferences.isClubSubscribed()

    val isPro: Boolean
        get() = userDataPreferences.isProSeller

    /**
     * Runs on the injected dispatcher, which is IO by default, so the caller's thread does not do
     * the preference write.
     */
    suspend fun setClubMemberStatus(cmse: ClubMembershipStatusEnum): Unit = withContext(dispatcher) {
        userDataPreferences.setClubMembershipStatus(cmse)
    }

    /**
     * Records this class as the NPS trigger. It does not suspend, so it runs on the caller's
     * thread.
     */
    fun setHasDoneNpsEligibleAction() {
        NpsHelper.recordTriggeringClass(ClubPresentationRepository::class.java, npsPreferences)
    }

    /**
     * The checks run in order: token, membership, pro. Only a user who has a token, is not a
     * member and is not pro reaches the service call.
     */
    suspend fun subscribeToClub(): ResponseWrapper<ClubSubscriptionResult> =
        when {
            userToken == null -> ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
            isClubMember -> ResponseWrapper(PMWsCallStateEnum.CANCEL)
            isPro -> ResponseWrapper(PMWsCallStateEnum.BAD_PARAMETERS) // Cas d'un user Pro essayant de s'inscrire
            else -> runCatching {
                // An exception thrown here is caught and turned into an error wrapper by mapError.
                service.subscribeToClub(WebserviceUtils.formatToken(userToken))
            }.fold(
                onSuccess = { WebServiceResponseMapper.mapResponse(it) },
                onFailure = { WebServiceResponseMapper.mapError(it) }
            )
        }
}
