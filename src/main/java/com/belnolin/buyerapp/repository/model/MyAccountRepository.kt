/*
 * Serves the account tab from three kinds of source. Some values are read on each access from
 * UserDataPreferences, AppPreferences, remote config and the in-memory badge and wallet sources.
 * Seller preferences, holiday state and club info are fetched with the light token. The club rank
 * is written back after a club call. The network methods wrap every outcome in a ResponseWrapper
 * through WebServiceResponseMapper, so none of them throws. The NPS check and the rank write run
 * on the injected dispatcher, IO by default. Calling getInfo and then saveClubData is what updates
 * the stored rank.
 */
package com.belnolin.buyerapp.repository.model

import androidx.lifecycle.MutableLiveData
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.temp.WalletConsentTempDataSource
import com.belnolin.buyerapp.repository.webservice.ClubService
import com.belnolin.buyerapp.repository.webservice.SellerInfoService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.TaxIdentificationStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerHolidayInfo
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerInfo
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The account tab: the stored user and its badges, the seller's holiday preferences and the club info.
 */
class MyAccountRepository(
    private val sellerInfoService: SellerInfoService = PMRestClient.shared.sellerInfoService,
    private val clubService: ClubService = PMRestClient.shared.clubService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val appPreferences: AppPreferences = AppPreferences,
    private val npsPreferences: NPSPreference = NPSPreference,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    private val badgesTempDataSource: BadgesTempDataSource = BadgesTempDataSource,
    private val walletConsentTempDataSource: WalletConsentTempDataSource = WalletConsentTempDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Formatted again on each call from the light token stored at that moment.
     */
    private val authorization: String
        get() = WebserviceUtils.formatToken(userDataPreferences.getTokenLight())

    /**
     * Re-read on each access, so changes made by other screens show without refreshing this class.
     */
    val user: PMUser?
        get() = userDataPreferences.getCurrentUser()

    /**
     * The rank stored by saveClubData, which PartnerRepository also writes; nothing is fetched
     * here.
     */
    val userClubRank: ClubRankEnum?
        get() = userDataPreferences.getCurrentClubRank()

    /**
     * Read straight from UserDataPreferences; nothing here recomputes it.
     */
    val isPro: Boolean
        get() = userDataPreferences.isProSeller

    /** A user with neither first nor last name registered through the fast path. */
    val isFastRegister: Boolean
        get() = user?.let { it.firstName.isNullOrEmpty() && it.lastName.isNullOrEmpty() } ?: false

    /**
     * Only read here; nothing in this class marks the first access as done.
     */
    val isFirstPersonalInformationAccess: Boolean
        get() = appPreferences.isFirstPersonalInfoAccess()

    /**
     * False when no user is stored.
     */
    val isTfaMethodSet: Boolean
        get() = user?.isTfaMethodSet ?: false

    /** A seller whose tax identification is still missing is asked for it (DAC7). */
    val mustDisplayDac7: Boolean
        get() = user?.taxIdentificationStatus == TaxIdentificationStatusEnum.MISSING &&
            !remoteConfigHelper.getBoolean("android_seller_tax_number_identification_entry_disabled")

    /**
     * The hub shows unless the remote flag reads true.
     */
    val isGiftCardEnabled: Boolean
        get() = !remoteConfigHelper.getBoolean("android_gift_card_hub_disabled")

    /**
     * Same rule as the hub: shown unless its own remote flag reads true.
     */
    val isGiftCardMyCardEnabled: Boolean
        get() = !remoteConfigHelper.getBoolean("android_gift_card_my_card_disabled")

    /**
     * Counts come from the in-memory badge source, not from a network call.
     */
    val newMessagesCount: Int
        get() = badgesTempDataSource.getNewMessagesCount()

    /**
     * Read from the same in-memory badge source as the message count.
     */
    val newSales: Int
        get() = badgesTempDataSource.sellingPageNewSales

    /**
     * Remote text, returned as given; null or empty handling is left to the caller.
     */
    fun getGiftCardHubDescription(): String? = remoteConfigHelper.getString("android_gift_card_hub_description")

    /**
     * Returns the shared LiveData itself, so observers see every value other code posts to it.
     */
    fun isUserInfoLoading(): MutableLiveData<Boolean> = walletConsentTempDataSource.isUserInfoLoading

    suspend fun mustDisplayNps(): Boolean = withContext(dispatcher) {
        // Passes the remote enable flag, whether a user is stored, this class and the two
        // preference stores; the decision itself is NpsHelper's.
        NpsHelper.mustDisplayNps(
            !remoteConfigHelper.getBoolean("android_nps_disabled"),
            user != null,
            MyAccountRepository::class.java,
            userDataPreferences,
            npsPreferences
        )
    }

    suspend fun getPreferences(): ResponseWrapper<SellerInfo> = runCatching {
        // Fetches the seller's holiday preferences.
        sellerInfoService.getPreferences(authorization)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    suspend fun updateVacationState(sellerHolidayInfo: SellerHolidayInfo): ResponseWrapper<Void> = runCatching {
        // Sends the holiday info as the request body. Only the status mapping matters to callers,
        // since the body is Void.
        sellerInfoService.updateVacationState(authorization, sellerHolidayInfo)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    suspend fun getInfo(): ResponseWrapper<ClubInfoResult> = runCatching {
        // Same club call as PartnerRepository.getClubStatusInfo.
        clubService.getInfo(authorization)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    /** The rank is kept; the membership is the user's (campaigns make a member only on the club screen, ClubRepository). */
    suspend fun saveClubData(result: ClubInfoResult) {
        // Moved to the dispatcher, so a caller on the main thread can suspend while the preference
        // is written.
        withContext(dispatcher) {
            userDataPreferences.setClubRank(result.rank)
        }
    }
}
