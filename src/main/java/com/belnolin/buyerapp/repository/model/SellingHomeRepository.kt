package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.webservice.SellingHomeService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.TaxIdentificationStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingPageInformation
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every dependency defaults to a shared singleton, so tests can inject fakes. The dispatcher is
 * used only by mustDisplayNps.
 */
class SellingHomeRepository(
    private val sellingService: SellingHomeService = PMRestClient.shared.sellingHomeService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val appPreferences: AppPreferences = AppPreferences,
    private val badgesTempDataSource: BadgesTempDataSource = BadgesTempDataSource,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    private val npsPreferences: NPSPreference = NPSPreference,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    val strapiImagesUrl = PMConstants.mediaBaseUrl

    /**
     * This is rebuilt from the current token on every read, so a token change after construction
     * is picked up. Read it only after userToken has been checked.
     */
    private val authorization: String
        get() = WebserviceUtils.formatToken(userToken)

    /**
     * Whether the NPS is enabled or not
     */
    private val isNpsEnabled: Boolean
        get() = !remoteConfigHelper.getBoolean("android_nps_disabled")

    /**
     * Whether the account opening is pending or not
     */
    private val isShopOpeningPending: Boolean
        get() = userDataPreferences.getCurrentUser()?.isShopActivationPending ?: false

    //region BadgesTempDataSource

    val newMessagesCount: Int
        get() = badgesTempDataSource.getNewMessagesCount()

    //endregion

    //region SellingService

    /**
     * Requests the selling page information.
     *
     * @return NO_DATA when the user is not connected or the shop opening is pending.
     */
    suspend fun getSellingPageInformation(): ResponseWrapper<SellingPageInformation> {
        // No request is sent without a usable token or while shop activation is pending. This
        // check must run before authorization is built, because authorization is derived from
        // userToken. A missing current user counts as not pending.
        if (userToken.isNullOrEmpty() || isShopOpeningPending) {
            return ResponseWrapper(PMWsCallStateEnum.NO_DATA)
        }
        // Transport or parsing failures are mapped to an error wrapper instead of propagating to
        // the caller.
        return runCatching {
            sellingService.getSellingPageInformation(authorization)
        }.fold(
            onSuccess = { WebServiceResponseMapper.mapResponse(it) },
            onFailure = { WebServiceResponseMapper.mapError(it) }
        )
    }

    //endregion

    /**
     * The TIN status of the user
     */
    val taxIdentificationStatus: TaxIdentificationStatusEnum?
        get() = userDataPreferences.getCurrentUser()?.taxIdentificationStatus

    /**
     * The club rank of the current user
     */
    val userClubRank: ClubRankEnum?
        get() = userDataPreferences.getCurrentClubRank()

    /**
     * The user token, or null if the user is not connected
     */
    val userToken: String?
        get() = userDataPreferences.getTokenLight()

    /**
     * Whether the user is connected or not
     */
    val isConnected: Boolean
        get() = userToken != null

    /**
     * Whether it's the first launch of Mon espace Vendeur
     */
    val isMevFirstLaunch: Boolean
        get() = appPreferences.isMevFirstLaunch()

    /**
     * Whether the user is not a seller (PRO or PART)
     */
    val isNotSeller: Boolean
        get() = !userDataPreferences.isProSeller && !userDataPreferences.isSellerPart

    /**
     * Whether the TIN form is disabled or not
     */
    val isTinEntryDisabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_seller_tax_number_identification_entry_disabled")

    //region NpsHelper

    /**
     * Whether the NPS must be displayed or not
     */
    suspend fun mustDisplayNps(): Boolean = withContext(dispatcher) {
        // The check runs on the injected dispatcher (Default unless replaced), so preference reads
        // stay off the caller's thread. The class object is passed as the identifier for this
        // screen.
        NpsHelper.mustDisplayNps(
            isNpsEnabled,
            isConnected,
            SellingHomeRepository::class.java,
            userDataPreferences,
            npsPreferences
        )
    }

    //endregion

    /**
     * Marks the first launch of Mon espace Vendeur as done
     */
    fun setMevFirstLaunch() {
        // This persists through appPreferences, so isMevFirstLaunch reads the updated value
        // afterwards.
        appPreferences.markMevFirstLaunchDone()
    }
}
