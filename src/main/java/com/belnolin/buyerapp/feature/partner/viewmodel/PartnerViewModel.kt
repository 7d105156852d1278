/*
 * Holds the state behind a partner screen: it reads the partner name from a page URL, then loads
 * partner details, the user's saved cards, a one-time virtual card and the card list through the
 * repository. setCurrentUrl must run first, because partnerName is lateinit and every fetch passes
 * it or the partnerId the partner-info response derives. Each fetch pushes IN_PROGRESS into its
 * BehaviorSubject, the response handler stores the body in fields, and the handler then emits the
 * result state followed by IDLE. Computed properties read those fields on each access, so they
 * reflect whichever response arrived last.
 */
package com.belnolin.buyerapp.feature.partner.viewmodel

import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belnolin.buyerapp.extension.abbreviateMiddle
import com.belnolin.buyerapp.feature.club.model.data.ClubRankEnum
import com.belnolin.buyerapp.repository.model.PartnerRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IDLE
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IN_PROGRESS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.partner.CardConfiguration
import com.belnolin.buyerapp.repository.webservice.model.partner.ClubRPayActiveOnEnum
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.repository.webservice.model.partner.OneTimeCard
import com.belnolin.buyerapp.repository.webservice.model.partner.PartnerInfo
import com.belnolin.buyerapp.repository.webservice.model.partner.UserCardsInfo
import com.belnolin.buyerapp.repository.webservice.model.product.Access
import com.belnolin.buyerapp.repository.webservice.model.product.Brand
import com.belnolin.buyerapp.repository.webservice.model.product.Cashback
import com.belnolin.buyerapp.repository.webservice.model.product.CrewDetails
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.DateUtils
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.RegexUtils

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.launch

class PartnerViewModel(
    private val repository: PartnerRepository = PartnerRepository()
) : ViewModel() {

    // region - private attributes -------------------------------------------------------
    private var currentUrl = ""
    /**
     * Fixed once per ViewModel instance, so the page URL from setCurrentUrl and the user-cards and
     * one-time-card requests all carry the same value.
     */
    val requestTimestamp = System.currentTimeMillis().toString()
    // endregion - private attributes ----------------------------------------------------

    // region - public attributes -------------------------------------------------------
    lateinit var partnerName: String
        private set

    lateinit var loadUrlWithTimestamp: String
        private set

    /**
     * Overwritten on every failed response by publishState, and set to null when the error body is
     * not a String, so it describes only the last failure.
     */
    var errorMessage: String? = null
        private set

    var crewDetails: CrewDetails? = null
        private set

    /**
     * Null until a partner-info response arrives; the fetch methods then send 0 in its place.
     */
    var partnerId: Int? = null
        private set

    var domain: String? = null
        private set

    var shareUrl: String? = null

    var isCardsLoaded = false
        private set

    var oneTimeCard: OneTimeCard? = null

    /**
     * Replaced as a whole by each cards response and cleared by fetchCreditCards, so properties
     * derived from it read null while a reload runs.
     */
    var creditCards: MutableList<CreditCard>? = null

    var isPartnerInfoLoaded = false

    var amount: Double? = null

    var clubRPayToken: String? = null
        get() = field ?: oneTimeCard?.clubRPayToken

    private var cardConfiguration: CardConfiguration? = null

    var isAppsAndroidActive = false
        private set

    var isBoostEnabled = false
        private set

    var isIgnoreNameCheck = false

    var isVirtualCardUsed = false

    var isReloadPending = false

    var isCrpButtonShown = false

    var isOneTimeCardRequested = false
        private set

    var isReady = true
    // endregion - public attributes ----------------------------------------------------

    // region - states --------------------------------------------------------------
    // observe in the screen to update layout or not
    val partnerInfoState = BehaviorSubject.createDefault(IDLE)
    /**
     * BehaviorSubject replays its latest value to new subscribers, so each subject is returned to
     * IDLE after a result and a late observer does not react to an old success or error.
     */
    val userCardsState = BehaviorSubject.createDefault(IDLE)
    val oneTimeCardState = BehaviorSubject.createDefault(IDLE)
    val creditCardsState = BehaviorSubject.createDefault(IDLE)
    // endregion - states -----------------------------------------------------------

    // region - computed properties -------------------------------------------------------
    val isCardActive: Boolean
        get() = favoriteCard?.isExpired == false

    val favoriteCard: CreditCard?
        get() = creditCards?.firstOrNull { it.isFavorite == true }

    val isFirstUseOnly: Boolean
        get() = cardConfiguration?.cashback?.firstUseOnly ?: false

    val expiryDate: String?
        get() = DateUtils.formatDate(favoriteCard?.expirationDate, "MM/yy")

    val hasOneTimeCardAmount: Boolean
        get() = (this.oneTimeCard?.amount ?: 0.0) > 0.0

    val cardIdentifier: String?
        get() = this.favoriteCard?.identifier?.let { it.abbreviateMiddle() ?: it }

    val hasClubRPayToken: Boolean
        get() = !this.clubRPayToken.isNullOrEmpty()

    val hasCreditCards: Boolean
        get() = !creditCards.isNullOrEmpty()

    val maxAmount: Double
        get() = cardConfiguration?.maxAmount ?: DEFAULT_MAX_AMOUNT

    val minAmount: Double
        get() = cardConfiguration?.minAmount ?: DEFAULT_MIN_AMOUNT

    val canUseOneTimeCard: Boolean
        get() = hasOneTimeCardAmount && !isUserNameMissing

    val userClubRank: ClubRankEnum?
        get() = repository.getUserClubRank()

    val websocketTtl: Long
        get() = cardConfiguration?.ttlWebsocket ?: DEFAULT_WEBSOCKET_TTL

    val cashback: Cashback?
        get() = cardConfiguration?.cashback

    val shortcutUrl: String
        get() = PMConstants.siteUrl + "/buyers/clubrpay/virtualcard/shortcut?crpt=" + this.clubRPayToken

    val authorizationHeader: String
        get() = repository.getAuthorizationHeader()

    val virtualCardWebviewUrl: String?
        get() = clubRPayToken?.let { repository.getVirtualCardWebviewUrl(it, partnerName) }

    val websocketUrl: String?
        get() = clubRPayToken?.let { repository.getWebsocketUrl(it) }

    val shouldShowCrpTooltip: Boolean
        get() = repository.getDisplayCrpButtonTooltip()

    val isCrpDisabled: Boolean
        get() = repository.isCrpDisabled()

    val isCrpEmergencyDisabled: Boolean
        get() = repository.isCrpEmergencyDisabled()

    val isUserNameMissing: Boolean
        get() {
            val user = repository.getUser()
            // A null user is not treated as missing a name; the name counts as missing only when
            // both parts are null or empty.
            val isMissing = user != null && user.firstName.isNullOrEmpty() && user.lastName.isNullOrEmpty()
            // When isIgnoreNameCheck is set the check is skipped and the name never counts as
            // missing.
            return isMissing && !this.isIgnoreNameCheck
        }

    /**
     * Build the tracking bundle for GTM events.
     */
    fun buildTrackingBundle(
        screenName: String,
        amount: Double? = null,
        url: String? = null,
        errorName: String? = null,
        bundle: Bundle = GTMHelper.getScreenBundle()
    ): Bundle {
        // The bundle passed in, or the fresh screen bundle by default, is changed in place and
        // returned as the same instance.
        bundle.apply {
            putString("screen", screenName)
            // Prefers the brand name from loaded partner details; partnerName is read only when
            // that is null, and it must then already be set.
            putString("partnerName", crewDetails?.brand?.name ?: partnerName)
            userClubRank?.value?.let {
                putString("memberStatus", it)
            }
            (amount ?: this@PartnerViewModel.amount)?.let {
                putInt("amount", it.toInt())
            }
            favoriteCard?.scheme?.let {
                putString("schemeCard", it.value)
            }
            url?.let {
                putString("url", it)
            }
            errorName?.let {
                putString("errorName", it)
            }
            shareUrl?.let {
                // Only the host and path are kept, so any query string or fragment in the share
                // URL is left out of shortUrl.
                val uri = Uri.parse(it)
                putString("shortUrl", uri?.let { parsed -> parsed.host + parsed.path })
            }
            putBoolean("boostEnabled", isBoostEnabled)
        }
        return bundle
    }
    // endregion - computed properties -------------------------------------------------------

    // region - public methods ------------------------------------------------------------
    /**
     * Sets the current URL and extracts the partner name from it.
     */
    fun setCurrentUrl(input: String) {
        currentUrl = input
        // The lazy group needs a following & or # after the value. For
        // "...?app_partner_name=shop&p=12" it yields "shop"; if the parameter ends the URL there
        // is no match and the name becomes empty.
        partnerName =
            RegexUtils.extractGroup("[/\\?&]app_partner_name=(.+?)(?:[&#])", input).orEmpty()
        // Built with plain concatenation, so the page URL is expected to already contain a query
        // string for the & separator to fit.
        loadUrlWithTimestamp = "$currentUrl&crper=$requestTimestamp"
    }

    /**
     * Sets the favorite card based on the provided card ID.
     */
    fun setFavoriteCard(cardId: Int?) {
        // An unknown or null id, or a null list, leaves every flag as it is.
        val card = creditCards?.firstOrNull { it.id == cardId }
        if (card != null) {
            // The old favorite is cleared before the new one is set; if both are the same card it
            // ends up flagged again.
            favoriteCard?.isFavorite = false
            card.isFavorite = true
        }
    }

    /**
     * Creates a one-time card for the given amount.
     */
    fun createOneTimeCard() {
        // Captures the amount and token as they are now; setting amount later does not change this
        // card.
        oneTimeCard = OneTimeCard(amount = amount, clubRPayToken = clubRPayToken)
    }

    /**
     * Resets the card state.
     */
    fun resetCardState() {
        oneTimeCard = null
        amount = null
        // With oneTimeCard cleared first, the getter's fallback also yields null, so no token is
        // left afterwards.
        clubRPayToken = null

        // re-initialize the state
        userCardsState.onNext(SUCCESS)
        userCardsState.onNext(IDLE)
    }

    /**
     * Both IDs are sent as they stand, so partner info is expected to have set partnerId first.
     * The caller owns the returned Disposable and must dispose it.
     */
    fun fetchUserCards(): Disposable {
        userCardsState.onNext(IN_PROGRESS)
        return repository.getUserCards(partnerName, partnerId ?: 0, requestTimestamp)
            .subscribe(::handleUserCardsResponse)
    }

    fun fetchCreditCards(): Disposable {
        // Cleared before the request, so hasCreditCards and favoriteCard read empty until the
        // response arrives.
        creditCards = null
        creditCardsState.onNext(IN_PROGRESS)
        return repository.getUserCreditCards()
            .subscribe(::handleCreditCardsResponse)
    }

    /**
     * @param isTapToPay true if the virtual card was created from tap to pay, false otherwise
     */
    fun fetchOneTimeCard(isTapToPay: Boolean = false): Disposable {
        // Records whether this request came from tap to pay, so the flag describes the most recent
        // request.
        isOneTimeCardRequested = isTapToPay
        oneTimeCardState.onNext(IN_PROGRESS)
        return repository.getUserOneTimeCard(partnerId ?: 0, requestTimestamp)
            .subscribe(::handleOneTimeCardResponse)
    }

    fun fetchPartnerInfo(): Disposable {
        partnerInfoState.onNext(IN_PROGRESS)
        return repository.fetchPartnerInfo(partnerName)
            .subscribe(::handlePartnerInfoResponse)
    }

    fun updateClubStatusInfo() {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared; a failed
        // response is ignored and nothing is published.
        viewModelScope.launch {
            val responseWrapper = repository.getClubStatusInfo()
            if (responseWrapper.state == SUCCESS) {
                repository.handleUpdateClubStatusInfoResult(
                    responseWrapper.body
                )
            }
        }
    }

    /**
     * @return true if the copy tooltip is being shown for the first time, false otherwise
     */
    fun consumeCopyTooltipFirstLaunch(): Boolean {
        // The flag is set right after a true read, so a later call returns false when the
        // repository keeps that setting.
        return if (repository.isCopyTooltipFirstLaunch()) {
            repository.setCopyTooltipFirstLaunch()
            true
        } else {
            false
        }
    }

    /**
     * Validates the value against the regex of each [CreditCardRegexEnum] entry.
     *
     * @return The resource ID of the [CreditCardRegexEnum] enum
     * corresponding to the matching value, or null if no match is found.
     */
    fun validateCardField(value: String): Int? {
        // Checks run in the order DATE, CVC, CREDIT_CARD and the first match wins, so a value
        // fitting more than one pattern gets the earlier entry's message.
        if (RegexUtils.matches(CreditCardRegexEnum.DATE.regex, value)) {
            return CreditCardRegexEnum.DATE.messageId
        }
        if (RegexUtils.matches(CreditCardRegexEnum.CVC.regex, value)) {
            return CreditCardRegexEnum.CVC.messageId
        }
        if (RegexUtils.matches(CreditCardRegexEnum.CREDIT_CARD.regex, value)) {
            return CreditCardRegexEnum.CREDIT_CARD.messageId
        }
        return null
    }
    // endregion - public methods ------------------------------------------------------------

    // region - private methods ------------------------------------------------------------
    /**
     * Stores the error body of the [ResponseWrapper] as the error message, then publishes the
     * state of the response to the given [BehaviorSubject] and immediately publishes the [IDLE]
     * state to re-initialize the subject for future use.
     *
     * @param response The result of the operation, containing the state and response data.
     * @param state The [BehaviorSubject] to store the publication.
     */
    private fun <T> publishState(
        response: ResponseWrapper<T>,
        state: BehaviorSubject<PMWsCallStateEnum>
    ) {
        errorMessage = response.errorBody as? String
        // Emits the response's own non-success state and then IDLE, the same pattern the success
        // branches use.
        state.onNext(response.state)
        state.onNext(IDLE)
    }

    private fun handlePartnerInfoResponse(response: ResponseWrapper<PartnerInfo>) {
        if (response.state == SUCCESS) {
            val partnerInfo = response.body
            // Partner details are built only when the title, cashback and conditions are all
            // present; otherwise any crewDetails from an earlier response is kept.
            if (partnerInfo != null &&
                !partnerInfo.title.isNullOrEmpty() &&
                partnerInfo.cashback != null &&
                !partnerInfo.conditions.isNullOrEmpty()
            ) {
                crewDetails = CrewDetails(
                    brand = Brand(
                        title = partnerInfo.title,
                        cashback = partnerInfo.cashback,
                        clubrpay = partnerInfo.clubrpay
                    ),
                    access = Access(
                        tncUrl = partnerInfo.conditions
                    )
                )
            }
            // The body's id wins; if it is missing, the p query value is read from the URL, so
            // "...?p=42&..." gives 42 and "p=abc&" gives null.
            partnerId =
                partnerInfo?.id ?: RegexUtils.extractGroup(
                    "[/\\?&]p=(.+?)(?:[&#])",
                    currentUrl
                )?.toIntOrNull()
            domain = partnerInfo?.domain
            val clubRPay = partnerInfo?.clubrpay
            // False when clubrpay or its activeOn list is missing.
            isAppsAndroidActive =
                clubRPay?.activeOn?.contains(ClubRPayActiveOnEnum.APPS_ANDROID) ?: false
            isBoostEnabled = clubRPay?.boostEnabled ?: false

            partnerInfoState.onNext(SUCCESS)
            partnerInfoState.onNext(IDLE)
        } else {
            // Try to fetch partner [id] from the current URL
            partnerId =
                RegexUtils.extractGroup("[/\\?&]p=(.+?)(?:[&#])", currentUrl)
                    ?.toIntOrNull()
            publishState(response, partnerInfoState)
        }
    }

    private fun handleUserCardsResponse(response: ResponseWrapper<UserCardsInfo>) {
        if (response.state == SUCCESS) {
            val userCardsInfo = response.body
            // All three fields are taken from a single body, so a null body clears the one-time
            // card, the card list and the configuration together.
            oneTimeCard = userCardsInfo?.oneTimeCard
            // Kept as a mutable copy held only by this ViewModel, not the response's own list.
            creditCards = userCardsInfo?.creditCards?.toMutableList()
            cardConfiguration = userCardsInfo?.configuration
            // Stays true once set; later failures do not reset it.
            isCardsLoaded = true

            userCardsState.onNext(SUCCESS)
            // update the state to idle. This ensures that we can observe other states
            userCardsState.onNext(IDLE)
        } else {
            publishState(response, userCardsState)
        }
    }

    private fun handleCreditCardsResponse(response: ResponseWrapper<List<CreditCard>>) {
        if (response.state == SUCCESS) {
            // A null body leaves the list null, which hasCreditCards reports as having no cards.
            creditCards = response.body?.toMutableList()
            creditCardsState.onNext(SUCCESS)

            // We publish the state to idle to avoid reusing the previous response
            // when unsubscribing and resubscribing to the [creditCardsState].
            creditCardsState.onNext(IDLE)
        } else {
            publishState(response, creditCardsState)
        }
    }

    private fun handleOneTimeCardResponse(response: ResponseWrapper<OneTimeCard>) {
        if (response.state == SUCCESS) {
            oneTimeCard = response.body
            // Clearing the stored token makes the getter return the new card's token instead of an
            // older one.
            clubRPayToken = null
            oneTimeCardState.onNext(SUCCESS)

            // We publish the state to idle to avoid reusing the previous response
            // when unsubscribing and resubscribing to the [oneTimeCardState].
            oneTimeCardState.onNext(IDLE)
        } else {
            publishState(response, oneTimeCardState)
        }
    }
    // endregion - private methods ------------------------------------------------------------

    companion object {
        /**
         * Fallbacks used while no card configuration has been loaded.
         */
        private const val DEFAULT_MAX_AMOUNT = 1000.0
        private const val DEFAULT_MIN_AMOUNT = 1.0
        private const val DEFAULT_WEBSOCKET_TTL = 30L
    }
}
