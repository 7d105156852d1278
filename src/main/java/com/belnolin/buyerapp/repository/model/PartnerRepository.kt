package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ClubService
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.repository.webservice.model.partner.OneTimeCard
import com.belnolin.buyerapp.repository.webservice.model.partner.PartnerInfo
import com.belnolin.buyerapp.repository.webservice.model.partner.UserCardsInfo
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single

/**
 * A partner's page and its club payment (ClubRPay): the partner, the user's cards and one-time
 * virtual card, the club status, and the addresses of the card's web view and live socket.
 */
class PartnerRepository(
    private val partnerService: PartnerService = PMRestClient.shared.partnerService,
    private val clubService: ClubService = PMRestClient.shared.clubService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val appPreferences: AppPreferences = AppPreferences,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {

    /**
     * Public, and formatted again on each call from the light token stored at that moment.
     */
    fun getAuthorizationHeader(): String = WebserviceUtils.formatToken(userDataPreferences.getTokenLight())

    /**
     * The stored user, or null when none is saved.
     */
    fun getUser(): PMUser? = userDataPreferences.getCurrentUser()

    /**
     * The rank written by handleUpdateClubStatusInfoResult or by MyAccountRepository.saveClubData.
     */
    fun getUserClubRank(): ClubRankEnum? = userDataPreferences.getCurrentClubRank()

    /**
     * The tooltip shows unless the remote flag reads true.
     */
    fun getDisplayCrpButtonTooltip(): Boolean = !remoteConfigHelper.getBoolean("android_crp_button_tooltip_disabled")

    /**
     * Each flag is read again on every call, so a remote config refresh applies at the next check.
     */
    fun isCrpDisabled(): Boolean = remoteConfigHelper.getBoolean("android_crp_disabled")

    fun isCrpEmergencyDisabled(): Boolean = remoteConfigHelper.getBoolean("android_crp_emergency_disabled")

    /**
     * Reads the same AppPreferences entry that setCopyTooltipFirstLaunch marks.
     */
    fun isCopyTooltipFirstLaunch(): Boolean = appPreferences.isCopyTooltipFirstLaunch()

    /**
     * Marks the copy tooltip as seen in AppPreferences.
     */
    fun setCopyTooltipFirstLaunch() = appPreferences.markCopyTooltipSeen()

    /**
     * A null partner name leaves the partner parameter empty. For example, token T and partner P
     * give siteUrl + "/buyers/clubrpay/virtualcard?crpt=T&partner=P".
     */
    fun getVirtualCardWebviewUrl(clubRPayToken: String, partnerName: String?): String =
        "${PMConstants.siteUrl}/buyers/clubrpay/virtualcard?crpt=$clubRPayToken&partner=${partnerName.orEmpty()}"

    /** The same origin as the web pages, on the socket scheme. */
    fun getWebsocketUrl(clubRPayToken: String): String =
        PMConstants.siteUrl.replaceFirst("http", "ws") + "/buyers/clubrpay/ws?crpt=$clubRPayToken"

    /**
     * A null partner name is sent as an empty string.
     */
    fun fetchPartnerInfo(partnerName: String?): Single<ResponseWrapper<PartnerInfo>> =
        partnerService.getPartnerInfo(partnerName.orEmpty())
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * partnerId and timestamp are passed on unchanged, together with the token read now.
     */
    fun getUserCards(partnerName: String?, partnerId: Int, timestamp: String): Single<ResponseWrapper<UserCardsInfo>> =
        partnerService.getUserCards(getAuthorizationHeader(), partnerName.orEmpty(), partnerId, timestamp)
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Fetches the user's saved cards with the current token.
     */
    fun getUserCreditCards(): Single<ResponseWrapper<List<CreditCard>>> =
        partnerService.getUserCreditCards(getAuthorizationHeader())
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /** A successful answer with an empty card means there is no card yet: NO_DATA. */
    fun getUserOneTimeCard(partnerId: Int, timestamp: String): Single<ResponseWrapper<OneTimeCard>> =
        partnerService.getUserOneTimeCard(getAuthorizationHeader(), partnerId, timestamp)
            .map { response ->
                val card = response.body()
                // The empty case needs a successful answer whose four fields are all null, or that
                // has no body at all. For example, a 200 with {} gives NO_DATA, while a 200 with
                // only amount set goes to the mapper.
                if (response.isSuccessful && card?.scheme == null && card?.identifier == null &&
                    card?.amount == null && card?.clubRPayToken == null
                ) {
                    ResponseWrapper<OneTimeCard>(PMWsCallStateEnum.NO_DATA)
                } else {
                    // Failed answers, and successful ones with any field set, get the usual status
                    // mapping.
                    WebServiceResponseMapper.mapResponse(response)
                }
            }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    suspend fun getClubStatusInfo(): ResponseWrapper<ClubInfoResult> = runCatching {
        // Same club call as MyAccountRepository.getInfo, with the header built here.
        clubService.getInfo(getAuthorizationHeader())
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    /** The rank is kept; the membership is the user's (campaigns make a member only on the club screen, ClubRepository). */
    suspend fun handleUpdateClubStatusInfoResult(result: ClubInfoResult?) {
        // A null result leaves the stored rank untouched.
        result ?: return
        userDataPreferences.setClubRank(result.rank)
    }
}
