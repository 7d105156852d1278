/*
 * Builds and maintains the ordered list of (view type, payload) pairs behind the account screen's
 * list adapter, and runs the screen's network calls. rebuildMenu refills the whole list from
 * repository state, choosing a logged-out, pro or regular layout. Methods such as addKycItem,
 * addHolidayItem and the counter updaters then patch that list in place and return the index they
 * touched, so the caller can notify the adapter. The fetch methods are channelFlows that emit a
 * PMWsCallStateEnum and, on success, update the shared fields onHoliday, sellerInfo, clubInfo and
 * clubInfoLoading, which later menu builds read. Because onHoliday starts false, a holiday row can
 * only appear once seller info has been fetched and the menu has been rebuilt or patched.
 */
package com.belnolin.buyerapp.feature.account.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.account.model.ActionBannerItem
import com.belnolin.buyerapp.feature.account.model.HeaderLoggedInItem
import com.belnolin.buyerapp.feature.account.model.KycItem
import com.belnolin.buyerapp.feature.account.model.MenuItem
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.model.MyAccountRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.Kyc
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.repository.webservice.model.form.FormError
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerHolidayInfo
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerInfo
import com.belnolin.buyerapp.util.KycHelper

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.channelFlow

class MyAccountViewModel(
    private val repository: MyAccountRepository = MyAccountRepository()
) : BaseViewModel() {

    /**
     * Position in this list is the adapter position. Payloads vary by view type: ActionBannerItem,
     * PMUser for the pro header, HeaderLoggedInItem, MenuItem, KycItem, or a Boolean for the
     * holiday row.
     */
    private val menuItems = mutableListOf<Pair<MyAccountViewTypeEnum, Any>>()

    var npsRequired: Boolean = false

    var clubInfo: ClubInfoResult? = null
    /**
     * Starts true so the first header shows a loading state. Only a successful club fetch sets it
     * back to false; after a failed fetch it stays true.
     */
    private var clubInfoLoading: Boolean = false
    private var sellerInfo: SellerInfo? = null
    var kycItem: KycItem? = null
        private set
    /**
     * Mirrors sellerInfo.onHoliday after fetchSellerInfoFlow succeeds, and is cleared by a
     * successful disableHolidayFlow.
     */
    private var onHoliday: Boolean = false

    var sellerFormError: FormError? = null
        private set
    var holidayFormError: FormError? = null
        private set

    init {
        // This must come before rebuildMenu, because the connected header built there copies
        // clubInfoLoading.
        clubInfoLoading = true
        rebuildMenu()
    }

    /**
     * These getters read the repository on every access, so each rebuild sees the current values.
     */
    private val isFirstPersonalDataAccess: Boolean get() = repository.isFirstPersonalInformationAccess
    private val isTfaMethodSet: Boolean get() = repository.isTfaMethodSet
    /**
     * True only when no 2FA method is set and this is the first personal-data access. rebuildMenu
     * then shows a counter of 1 on BUYER_PREFERENCES.
     */
    private val shouldProposeTfa: Boolean get() = !isTfaMethodSet && isFirstPersonalDataAccess

    /**
     * Null when there is no user.
     */
    private val kyc: Kyc?
        get() {
            val pmUser: PMUser? = repository.user
            return pmUser?.kyc
        }

    /**
     * The checks run in order, and completion is tested first. A KYC that counts as completed
     * therefore gets no row, even if a later check would also match. After that, rejected wins
     * over expired, and expired wins over pending.
     */
    private fun buildKycItem(kyc: Kyc?): KycItem? {
        return when {
            KycHelper.isKycCompleted(kyc) -> null
            KycHelper.isKycRejected(kyc) -> KycItem(R.string.kyc_unvalidated_document, kyc?.kycFormLink)
            KycHelper.isKycExpired(kyc) -> KycItem(R.string.kyc_seller_alert_completed_upload, kyc?.kycFormLink)
            KycHelper.isKycPending(kyc) -> KycItem(R.string.kyc_document_validation_in_progress, kyc?.kycFormLink)
            else -> null
        }
    }

    private fun Pair<MyAccountViewTypeEnum, Any>.isKycItem(): Boolean {
        return first == MyAccountViewTypeEnum.KYC_TYPE
    }

    private fun Pair<MyAccountViewTypeEnum, Any>.isHolidayItem(): Boolean {
        return first == MyAccountViewTypeEnum.HOLIDAY_TYPE
    }

    /**
     * Adds at most one banner. A missing name comes first; otherwise DAC7 is checked, then a
     * missing 2FA method. It is called before addHolidayItem so that later inserts can use the
     * banner's position as their anchor.
     */
    private fun addActionBanners() {
        if (isUserNameMissing) {
            menuItems.add(
                MyAccountViewTypeEnum.ACTION_BANNER to ActionBannerItem(
                    R.string.action_banner_edit_username_title,
                    R.string.action_banner_edit_username_description,
                    "/finalizerakutenaccount",
                    2
                )
            )
        } else when {
            repository.mustDisplayDac7 -> menuItems.add(
                MyAccountViewTypeEnum.ACTION_BANNER to ActionBannerItem(
                    R.string.action_banner_tin_verification_title,
                    R.string.action_banner_tin_verification_description,
                    "/seller/tin-declaration",
                    3
                )
            )
            !isTfaMethodSet -> menuItems.add(
                MyAccountViewTypeEnum.ACTION_BANNER to ActionBannerItem(
                    R.string.action_banner_2fa_title,
                    R.string.action_banner_2fa_description,
                    "/usersecure?action=securitypreferences",
                    3
                )
            )
        }
    }

    /**
     * Each collection makes one preferences request and emits one state. Success stores the seller
     * info; any other state goes through the error path.
     */
    fun fetchSellerInfoFlow() = channelFlow<PMWsCallStateEnum> {
        val response = repository.getPreferences()

        when (response.state) {
            PMWsCallStateEnum.SUCCESS -> onSellerInfoSuccess(channel = channel, response = response)
            else -> onSellerInfoError(channel = channel, response = response)
        }
    }

    private fun onSellerInfoError(
        channel: SendChannel<PMWsCallStateEnum>,
        response: ResponseWrapper<*>
    ) {
        // sellerFormError is only written on BAD_PARAMETERS. Other errors leave the previous value
        // in place, unlike holidayFormError, which is reset.
        if (response.state == PMWsCallStateEnum.BAD_PARAMETERS)
            sellerFormError = response.errorBody as FormError?
        sendError(channel, response)
    }

    private fun onSellerInfoSuccess(
        channel: SendChannel<PMWsCallStateEnum>,
        response: ResponseWrapper<*>
    ) {
        sellerInfo = response.body as SellerInfo?
        onHoliday = sellerInfo?.onHoliday==true
        // The user object receives the raw nullable flag. Nothing is written when there is no
        // user.
        repository.user?.isOnHoliday = sellerInfo?.onHoliday
        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    fun getGiftCardHubDescription() = repository.getGiftCardHubDescription()

    fun disableHolidayFlow() = channelFlow<PMWsCallStateEnum> {
        // The request body is a default SellerHolidayInfo. On success only the local onHoliday is
        // cleared; repository.user.isOnHoliday is not touched here.
        val seller = SellerHolidayInfo()
        val response = repository.updateVacationState(seller)
        if (response.state == PMWsCallStateEnum.SUCCESS)
            onDisableHolidaySuccess(channel)
        else
            onDisableHolidayError(channel, response)
    }

    private fun onDisableHolidaySuccess(channel: SendChannel<PMWsCallStateEnum>) {
        onHoliday = false
        channel.trySend(PMWsCallStateEnum.SUCCESS)
    }

    private fun onDisableHolidayError(
        channel: SendChannel<PMWsCallStateEnum>,
        response: ResponseWrapper<*>
    ) {
        // Non-parameter errors reset this to null, so a stale form error does not outlive a later
        // failure.
        holidayFormError =
            if (response.state == PMWsCallStateEnum.BAD_PARAMETERS) response.errorBody as FormError? else null
        sendError(channel, response)
    }

    /**
     * Clears and refills the list. The KYC row and the seller-preference rows are not rebuilt
     * here, so addKycItem and addSellerPreferencesItems have to be called again after every
     * rebuild.
     */
    fun rebuildMenu() {
        menuItems.clear()

        //region Menu item Ids
        val viewTypeSection = MyAccountViewTypeEnum.SECTION_TYPE
        val viewTypeMenuItem = MyAccountViewTypeEnum.MENU_ITEM_TYPE

        val idIcLegal = R.drawable.ic_legal
        val idIcHelp = R.drawable.ic_help
        val idIcSettings = R.drawable.ic_settings
        val idIcTools = R.drawable.ic_tools
        val idIcFavorite = R.drawable.ic_favorite
        val idIcCurrencies = R.drawable.ic_currencies
        val idIcQrPay = R.drawable.ic_qr_code_pay
        val idIcMyMessages = R.drawable.ic_my_messages
        val idIcCrew = R.drawable.ic_crew
        val idIcSurface = R.drawable.ic_surface
        val idIcBrush = R.drawable.ic_brush
        val idIcStock = R.drawable.ic_stock
        val idIcSaleList = R.drawable.ic_sale_list
        val idIcShippingList = R.drawable.ic_shipping_list
        val idIcSales = R.drawable.ic_sales


        //endregion

        if (repository.user != null) {
            // With a banner at index 0, the holiday row goes to index 1. With no banner,
            // indexOfFirst returns -1, so the row goes to index 0.
            addActionBanners()

            // The returned index is ignored here, because the whole list is new.
            addHolidayItem()

            when {
                repository.isPro -> {
                    // The pro header payload is the PMUser itself, not a HeaderLoggedInItem.
                    // updateHeaderConnected only looks for HEADER_CONNECTED_TYPE, so it never
                    // refreshes this header.
                    repository.user?.let { menuItems.add(MyAccountViewTypeEnum.HEADER_PRO_TYPE to it) }
                    menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.SELLS, idIcSales))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.ONGOING_SALES, idIcShippingList))
                    menuItems.add(
                        viewTypeMenuItem to MenuItem(
                            MyAccountEnum.NEW_SALES,
                            idIcSaleList,
                            repository.newSales
                        )
                    )
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.INVENTORY, idIcStock))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.FINALIZED_SALES, idIcCurrencies))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.SELL, idIcBrush))
                    // Section "Communauté"
                    menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.COMMUNITY, idIcCrew))
                    menuItems.add(
                        viewTypeMenuItem to MenuItem(
                            MyAccountEnum.MY_MESSAGES,
                            idIcMyMessages,
                            repository.newMessagesCount
                        )
                    )
                    // Section "Achats"
                    menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.PURCHASES, idIcSurface))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.MY_PURCHASES, idIcQrPay))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.FAVORITES, idIcFavorite))
                }
                else -> {
                    // clubInfo may still be null here; the header then gets null with
                    // clubInfoLoading true until the club fetch finishes.
                    repository.user?.let { menuItems.add(MyAccountViewTypeEnum.HEADER_CONNECTED_TYPE to HeaderLoggedInItem(it, clubInfo, clubInfoLoading)) }
                    menuItems.add(MyAccountViewTypeEnum.CUSTOM_TYPE to MenuItem(MyAccountEnum.CREW))
                    menuItems.add(MyAccountViewTypeEnum.CUSTOM_TYPE to MenuItem(MyAccountEnum.SPONSORING))
                    if(repository.isGiftCardEnabled)
                        menuItems.add(MyAccountViewTypeEnum.CUSTOM_TYPE to MenuItem(MyAccountEnum.BUY_GIFTCARD))
                    // Section "Achats"
                    menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.PURCHASES, idIcSurface))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.MY_PURCHASES, idIcQrPay))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.FAVORITES, idIcFavorite))
                    // The gift-card wallet row needs the feature flag and also that the account is
                    // not a fast registration.
                    if (repository.isGiftCardMyCardEnabled && !repository.isFastRegister)
                        menuItems.add(
                            viewTypeMenuItem to MenuItem(
                                MyAccountEnum.MY_GIFTCARDS,
                                R.drawable.ic_my_giftcards
                            )
                        )

                    // Section "Communauté"
                    menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.COMMUNITY, idIcCrew))
                    menuItems.add(
                        viewTypeMenuItem to MenuItem(
                            MyAccountEnum.MY_MESSAGES,
                            idIcMyMessages,
                            repository.newMessagesCount
                        )
                    )

                    // Section "Vendre"
                    menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.SELLS, idIcSales))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.INVENTORY, idIcStock))
                    menuItems.add(
                        viewTypeMenuItem to MenuItem(
                            MyAccountEnum.NEW_SALES,
                            idIcSaleList,
                            repository.newSales
                        )
                    )
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.ONGOING_SALES, idIcShippingList))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.FINALIZED_SALES, idIcCurrencies))
                    menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.SELL, idIcBrush))
                }
            }
            menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.TOOLS, idIcTools))
            // The counter is 1 only while shouldProposeTfa holds, otherwise 0.
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.BUYER_PREFERENCES, R.drawable.ic_notif_preference, if (shouldProposeTfa) 1 else 0))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.PAYMENT_METHODS, R.drawable.ic_payment_info))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.WALLET, R.drawable.ic_wallet))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.SUBSCRIPTION, R.drawable.ic_subscription))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.SETTINGS, idIcSettings))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.HELP, idIcHelp))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.LEGAL_NOTICE, idIcLegal))
            // The EMPTY section rows on either side of the logout row carry no icon.
            menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.EMPTY))
            menuItems.add(MyAccountViewTypeEnum.LOGOUT_TYPE to MenuItem(MyAccountEnum.LOGOUT, R.drawable.ic_logout_background))
            menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.EMPTY))

        } else {
            // The logged-out layout has only this header and the tools section: no banners,
            // holiday, KYC or counters.
            menuItems.add(MyAccountViewTypeEnum.HEADER_NOT_CONNECTED_TYPE to MenuItem(MyAccountEnum.HEADER_NOT_LOGGED_IN))
            // Section "Outils"
            menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.TOOLS, idIcTools))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.SETTINGS, idIcSettings))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.HELP, idIcHelp))
            menuItems.add(viewTypeMenuItem to MenuItem(MyAccountEnum.LEGAL_NOTICE, idIcLegal))
            menuItems.add(viewTypeSection to MenuItem(MyAccountEnum.EMPTY))
        }

    }

    // region Menu item accessors
    fun getMenuItemData(position: Int): Any {
        // Positions outside 0 until getMenuItemCount() throw, as List indexing does.
        return menuItems[position].second
    }

    fun getMenuItemCount() = menuItems.size

    /**
     * The adapter view type is the enum ordinal, so reordering MyAccountViewTypeEnum changes these
     * numbers.
     */
    fun getMenuItemViewTypeOrdinal(position: Int) = menuItems[position].first.ordinal
    // endregion

    val isClubMember: Boolean get() = repository.user?.isClubMember()==true

    /**
     * False when seller info has not been fetched.
     */
    val isHolidayAutomatic: Boolean get() = sellerInfo?.holidayCause == "AUTOMATIC"

    /**
     * True only when a user exists and both names are null or empty. False when there is no user.
     */
    val isUserNameMissing: Boolean get() = repository.user?.run { firstName.isNullOrEmpty() && lastName.isNullOrEmpty() } ?: false

    // region Public members

    fun indexOfViewType(viewType: MyAccountViewTypeEnum): Int {
        // Returns -1 when no row of that view type is in the list.
        return menuItems.indexOfFirst { it.first == viewType }
    }

    val isOnHoliday get() = onHoliday

    /** Set while a "holidayreturn" link waits for the seller info that tells whether to end the holiday. */
    private var holidayReturnPending = false

    fun isHolidayReturnPending() = holidayReturnPending

    fun setHolidayReturnPending(pending: Boolean) {
        holidayReturnPending = pending
    }

    /**
     * Stays true until a club fetch succeeds, including after failed fetches.
     */
    fun isClubInfoMissing() = clubInfo == null

    fun getUserInfoLoading() = repository.isUserInfoLoading()

    fun hasUser() = repository.user != null

    val isPlatinumClubMember: Boolean get() = repository.userClubRank == ClubRankEnum.PLATINUM

    /**
     * Emits one value from the repository. It does not write npsRequired.
     */
    fun mustDisplayNpsFlow() = channelFlow {
        trySend(repository.mustDisplayNps())
    }

    fun updateMessagesCounter(): Int? {
        // The counter is written into the existing MenuItem, not into a new row. The returned
        // index tells the caller which row to redraw. Null means there is no messages row, as in
        // the logged-out layout.
        val index = menuItems.indexOfFirst {
            (it.second as? MenuItem)?.type == MyAccountEnum.MY_MESSAGES
        }
        if (index == -1) return null

        (menuItems[index].second as? MenuItem)?.counter = repository.newMessagesCount
        return index
    }

    fun updateNewSalesCounter(): Int? {
        val index = menuItems.indexOfFirst {
            (it.second as? MenuItem)?.type == MyAccountEnum.NEW_SALES
        }
        if (index == -1) return null

        (menuItems[index].second as? MenuItem)?.counter = repository.newSales
        return index
    }

    /**
     * The row is replaced with a fresh HeaderLoggedInItem so it picks up the current clubInfo and
     * clubInfoLoading. Returns -1 when there is no connected header, for example in the pro or
     * logged-out layouts.
     */
    fun updateHeaderConnected(): Int {
        val index = menuItems.indexOfFirst { it.first == MyAccountViewTypeEnum.HEADER_CONNECTED_TYPE }
        if (index > -1) {
            repository.user?.let { menuItems[index] = MyAccountViewTypeEnum.HEADER_CONNECTED_TYPE to HeaderLoggedInItem(it, clubInfo, clubInfoLoading) }
        }
        return index
    }

    /**
     * Without forceRebuild, the list is only rebuilt when the header no longer matches the
     * session. For example, if the list shows HEADER_NOT_CONNECTED_TYPE and hasUser() is now true,
     * it is rebuilt. If it shows a connected or pro header and there is no user, it is rebuilt
     * too. In every other case the list is left as it is.
     */
    fun refreshMenu(forceRebuild: Boolean = false) {
        if (forceRebuild) {
            rebuildMenu()
            return
        }

        // Rebuild only when the displayed header no longer matches the login state
        val isLoggedIn = !menuItems.none { it.first == MyAccountViewTypeEnum.HEADER_NOT_CONNECTED_TYPE } && hasUser()
        val isLoggedOut = !menuItems.none {
            it.first == MyAccountViewTypeEnum.HEADER_CONNECTED_TYPE || it.first == MyAccountViewTypeEnum.HEADER_PRO_TYPE
        } && !hasUser()

        if (isLoggedIn) {
            rebuildMenu()
        } else if (isLoggedOut) {
            rebuildMenu()
        }
    }

    /**
     * There are three kinds of result. On holiday with no holiday row yet, it inserts the row just
     * below the first action banner and returns that index. On holiday with the row already
     * present, it returns null. Not on holiday, it removes any holiday row through hasHolidayItem
     * and returns -1 if one was removed, otherwise null.
     */
    fun addHolidayItem(): Int? {
        return if (onHoliday) {
            if (menuItems.any { it.isHolidayItem() }) return null

            val index = menuItems.indexOfFirst { it.first == MyAccountViewTypeEnum.ACTION_BANNER } + 1

            // The payload is isHolidayAutomatic as it was at insertion time. A later seller info
            // fetch does not change an existing row.
            menuItems.add(index, MyAccountViewTypeEnum.HOLIDAY_TYPE to isHolidayAutomatic)
            index
        } else {
            if (hasHolidayItem()) -1 else null
        }
    }

    /**
     * Removing first forces addKycItem to recompute from the current user. Because no index is
     * returned, the caller has to refresh the whole list.
     */
    fun refreshKyc() {
        menuItems.removeAll { it.isKycItem() }
        addKycItem()
    }

    fun addKycItem(): Int? {
        // When a KYC row already exists, this returns null without recomputing kycItem.
        if (menuItems.any { it.isKycItem() }) return null

        // kycItem is overwritten even when the result is null, so after this call it always
        // reflects the current KYC state.
        kycItem = buildKycItem(kyc)

        return if (kycItem != null) {
            // The row goes just below the first banner, or to index 0 if there is no banner.
            // Example: banner at 0 and holiday row at 1; the KYC row is inserted at 1 and the
            // holiday row moves to 2.
            val index = menuItems.indexOfFirst { it.first == MyAccountViewTypeEnum.ACTION_BANNER } + 1

            menuItems.add(index, MyAccountViewTypeEnum.KYC_TYPE to kycItem!!)
            index
        } else null
    }

    // Removes the holiday items and tells whether any was removed
    fun hasHolidayItem(): Boolean {
        // removeAll returns true only if at least one row was removed. addHolidayItem uses that
        // result to report the removal as -1.
        return menuItems.removeAll { it.isHolidayItem() }
    }

    /**
     * Adds the two seller rows right after PAYMENT_METHODS, once per list; if SELLER_PREFERENCES
     * is already present, nothing is added. Example: PAYMENT_METHODS at index 20 gives
     * SELLER_PREFERENCES at 21 and MANAGE_HOLIDAY at 22. No index is returned, so the caller has
     * to refresh the list itself.
     */
    fun addSellerPreferencesItems() {
        // region Add detection
        val idxPaymentMethods = menuItems.indexOfFirst {
            (it.second as? MenuItem)?.type == MyAccountEnum.PAYMENT_METHODS
        }
        val idxSellerPreferences = menuItems.indexOfFirst {
            (it.second as? MenuItem)?.type == MyAccountEnum.SELLER_PREFERENCES
        }
        // endregion

        if (hasUser() && idxSellerPreferences == -1) {
            val viewType = MyAccountViewTypeEnum.MENU_ITEM_TYPE

            menuItems.add(idxPaymentMethods + 1, viewType to MenuItem(MyAccountEnum.SELLER_PREFERENCES, R.drawable.ic_seller_preferences))
            menuItems.add(idxPaymentMethods + 2, viewType to MenuItem(MyAccountEnum.MANAGE_HOLIDAY, R.drawable.ic_manage_holiday))
        }
    }

    fun fetchPriceClubInfoFlow() = channelFlow<PMWsCallStateEnum> {
        // Each call sets loading to true again. Only the success branch clears it, so after an
        // error the header can keep showing a loading state.
        clubInfoLoading = true

        val response = repository.getInfo()

        if (response.state != PMWsCallStateEnum.SUCCESS)
            sendError(channel, response)
        else {
            clubInfoLoading = false

            clubInfo = response.body
            // clubInfo is a mutable property, so it is read through let instead of being
            // smart-cast. The result is saved to the repository only when the body is not null.
            this@MyAccountViewModel.clubInfo?.let {
                repository.saveClubData(it)
            }

            trySend(PMWsCallStateEnum.SUCCESS)
        }
    }
    // endregion
}
