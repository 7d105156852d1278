/*
 * Backs the selling home screen. getSellingPageInformation fetches counts, wallet, shop state and
 * event content from the repository. It caches them in private fields and emits a call state
 * through a channel flow. The getters and text builders read those cached fields, often together
 * with the repository's live connection state, so they only show new data after a successful call.
 * Calls within a minute of the last one for the same user token are cancelled unless forced.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.selling.model.ReinsuranceCard
import com.belnolin.buyerapp.feature.selling.model.StrapiEventCard
import com.belnolin.buyerapp.feature.strapi.model.StrapiComponentEnum
import com.belnolin.buyerapp.repository.model.SellingHomeRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.account.TaxIdentificationStatusEnum
import com.belnolin.buyerapp.util.NumberUtils

import kotlinx.coroutines.flow.channelFlow

class SellingHomeViewModel(private val repository: SellingHomeRepository = SellingHomeRepository()) :
	BaseViewModel() {

	/* VARIABLES */
	private var lastApiCallTime: Long = 0
	private var advertsCount = 0
	private var newSalesCount = 0
	private var activeSalesCount = 0
	private var closedSalesCount = 0
	private var isShopAndConnected = false
	private var isWalletAndConnected = false
	private var wallet = 0.0
	/**
	 * Starts from the repository's token at construction; hasUserTokenChanged compares the
	 * repository token against it and replaces it when they differ.
	 */
	private var userToken: String? = repository.userToken

	/* COMPANION OBJECT */
	companion object

	/* REINSURANCE BANNERS */
	private val reinsuranceCards = listOf(
		ReinsuranceCard(
			iconId = R.drawable.ic_protection_dark,
			headingId = R.string.feature_reinsurance_accessories_heading,
			textId = R.string.feature_reinsurance_accessories_content),
		ReinsuranceCard(
			iconId = R.drawable.ic_phone_settings_dark,
			headingId = R.string.feature_reinsurance_offer_heading,
			textId = R.string.feature_reinsurance_offer_content),
		ReinsuranceCard(
			iconId = R.drawable.ic_hands_help_dark,
			headingId = R.string.feature_reinsurance_logistics_heading,
			textId = R.string.feature_reinsurance_logistics_content))

	private val strapiCards = mutableListOf<StrapiEventCard>()

	/* WEB SERVICE CALLS */
	fun getSellingPageInformation(forceCall: Boolean = false, now: Long = System.currentTimeMillis()) = channelFlow<PMWsCallStateEnum> {
		// Skip the call if the data was loaded less than a minute ago for the same user
		if (!forceCall && !hasUserTokenChanged() && lastApiCallTime + (60 * 1000) >= now) {
			// Example: a last call at 100000 ms and now at 150000 ms gives 160000 >= 150000, so
			// CANCEL is emitted and nothing is fetched. Because && short-circuits, the stored
			// token is only compared and refreshed when forceCall is false.
			trySend(PMWsCallStateEnum.CANCEL)
			return@channelFlow
		}
		// Stamped before the request, so a second non-forced call for the same user within the
		// window is cancelled even while this one is still running.
		lastApiCallTime = now
		// A flow cancelled before its answer resets the throttling so the next call goes through
		invokeOnClose { cause -> if (cause != null) lastApiCallTime = 0L }
		val wrapper = repository.getSellingPageInformation()
		val sellingPageInformation = wrapper.body
		if (wrapper.state == PMWsCallStateEnum.SUCCESS && sellingPageInformation != null) {
			val counts = sellingPageInformation.count
			advertsCount = counts?.adverts ?: 0
			newSalesCount = counts?.newSales ?: 0
			// Active sales include new ones: 3 ongoing and 2 new give 5.
			activeSalesCount = (counts?.onGoingSales ?: 0) + (counts?.newSales ?: 0)
			closedSalesCount = counts?.closedSales ?: 0
			isWalletAndConnected = sellingPageInformation.walletOpened == true
			wallet = sellingPageInformation.walletAvailableBalance ?: 0.0
			isShopAndConnected = sellingPageInformation.shopOpened == true

			// The card list is rebuilt only when the response carries an event list; a null event
			// list leaves earlier cards in place.
			sellingPageInformation.event?.also { events ->
				strapiCards.clear()
				events.forEach {
					// The first BASIC_IMAGE component supplies both the image path and its alt
					// text; a blank alt text becomes null.
					val url = it.content.firstOrNull { content ->
						content.component == StrapiComponentEnum.BASIC_IMAGE
					}?.media?.url
					val altText = it.content.firstOrNull { content ->
						content.component == StrapiComponentEnum.BASIC_IMAGE
					}?.media?.alternativeText?.takeIf { alt -> alt.isNotBlank() }
					val text =
						it.content.firstOrNull { content ->
							content.component == StrapiComponentEnum.BASIC_MARKDOWN_PREVIEW
						}?.markdown
					val slug = it.slug
					// An event becomes a card only if it has a non-blank image path and a
					// non-blank markdown preview; the path is appended to
					// repository.strapiImagesUrl.
					if (url != null && url.isNotBlank() && text != null && text.isNotBlank()) strapiCards.add(
						StrapiEventCard(
							url = repository.strapiImagesUrl + url,
							text = text,
							slug = slug,
							altText = altText))
				}
			}

			trySend(PMWsCallStateEnum.SUCCESS)
		} else {
			// On NO_DATA the advert, new and active sale counts are zeroed before the error is
			// forwarded; other fields keep their previous values.
			if (wrapper.state == PMWsCallStateEnum.NO_DATA) {
				advertsCount = 0
				newSalesCount = 0
				activeSalesCount = 0
			}
			sendError(this, wrapper)
		}
	}

	fun hasNewMessages(): Boolean = repository.newMessagesCount > 0

	/**
	 * Counts above 9999 become the fixed label "+9 999". The same cap applies in getNewSalesText
	 * and getAdvertsText, but only new sales go through NumberUtils.formatNumber.
	 */
	fun getActiveSalesText(): String {
		return when {
			activeSalesCount > 9999 -> "+9 999"
			else -> "${activeSalesCount}"
		}
	}

	/**
	 * Reads the repository's count on each call instead of a cached field; any count above 99 is
	 * shown as "99".
	 */
	fun getNewMessagesText(): String {
		return when {
			repository.newMessagesCount > 99 -> "99"
			else -> "${repository.newMessagesCount}"
		}
	}

	fun getNewSalesText(): String {
		return when {
			newSalesCount > 9999 -> "+9 999"
			else -> NumberUtils.formatNumber(newSalesCount)
		}
	}

	fun getAdvertsText(): String {
		return when {
			advertsCount > 9999 -> "+9 999"
			else -> "${advertsCount}"
		}
	}

	/**
	 * Has a side effect: on a mismatch it adopts the repository token, so only the first check
	 * after a user change returns true.
	 */
	private fun hasUserTokenChanged(): Boolean {
		if (userToken != repository.userToken) {
			userToken = repository.userToken
			return true
		}
		return false
	}

	/**
	 * True when the shop is open for a connected user, TIN entry is not disabled, and the tax
	 * identification status is anything other than OK.
	 */
	fun shouldShowSellerHint(): Boolean =
		isShopAndConnected() && !isTinEntryBlocked() && !isTaxIdentificationsOk()

	fun hasNewSales(): Boolean = isConnected() && newSalesCount > 0

	/**
	 * The cached shopOpened flag only counts while the repository reports a connection, so a
	 * logout hides it without a new call.
	 */
	fun isShopAndConnected(): Boolean = repository.isConnected && isShopAndConnected

	fun getUserClubRankValue(): String = repository.userClubRank?.value ?: ""

	fun isConnected(): Boolean = repository.isConnected

	fun getWallet(): String = NumberUtils.formatPrice(wallet, true, false, true)

	/**
	 * Each card is paired with a SellingHomeTypeEnum tag so the caller can tell the two kinds
	 * apart. Event cards are used only when connected and at least one was built; otherwise the
	 * three fixed reinsurance cards are returned.
	 */
	fun getCards(): List<Pair<SellingHomeTypeEnum, Any>> = when {
		repository.isConnected && strapiCards.isNotEmpty() -> {
			strapiCards.map { SellingHomeTypeEnum.STRAPI_EVENT_CARD to it }
		}
		else -> {
			reinsuranceCards.map { SellingHomeTypeEnum.REINSURANCE_CARD to it }
		}
	}

	private fun isTaxIdentificationsOk(): Boolean =
		repository.taxIdentificationStatus == TaxIdentificationStatusEnum.OK

	private fun isTinEntryBlocked(): Boolean = repository.isTinEntryDisabled

	/**
	 * Emits the repository's answer once and then completes; trySend does not suspend.
	 */
	fun getMustDisplayNps() = channelFlow {
		channel.trySend(repository.mustDisplayNps())
	}

	/**
	 * One-shot: on first launch it clears the flag through setMevFirstLaunch and returns
	 * isNotSeller; every later call returns false.
	 */
	fun hasMevFirstLaunchAndSwitchState(): Boolean {
		return if (repository.isMevFirstLaunch) {
			repository.setMevFirstLaunch()
			repository.isNotSeller
		} else {
			false
		}
	}

	fun getAdvertsCount(): Int = advertsCount

	fun getNewSalesCount(): Int = newSalesCount

	fun getActiveSalesCount(): Int = activeSalesCount

	fun hasEventCards(): Boolean = strapiCards.isNotEmpty()
	fun isWalletAndConnected(): Boolean = repository.isConnected && isWalletAndConnected
}
