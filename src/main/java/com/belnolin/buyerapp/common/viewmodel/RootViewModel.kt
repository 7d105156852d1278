package com.belnolin.buyerapp.common.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.feature.onboarding.viewmodel.PushNotificationActionEnum
import com.belnolin.buyerapp.push.PushHelper
import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import com.belnolin.buyerapp.repository.model.RootRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.ERROR
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IDLE
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IN_PROGRESS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.NO_DATA
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.TOKEN_REQUIRED
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPageType
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPlacement
import com.belnolin.buyerapp.repository.webservice.model.messaging.UserInfo
import com.belnolin.buyerapp.repository.webservice.model.remoteconfig.Version
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementCount
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingPageInformation
import com.belnolin.buyerapp.util.PermissionsUtils
import com.belnolin.buyerapp.util.UpdateAppUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.UUID

/**
 * A [BaseViewModel] for the activities.
 */
class RootViewModel(private val repository: RootRepository = RootRepository()) : BaseViewModel() {

	/////////////////////////////////////////////////////
	// region Fields
	/////////////////////////////////////////////////////

	/**
	 * A [BehaviorSubject] that publish wsCalls states for the cart.
	 */
	private val cartState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(IDLE)

	/**
	 * A [BehaviorSubject] that provides observability to DB accesses for the [DBBannerAlert].
	 */
	private val bannerState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(IDLE)

	/**
	 * A [BehaviorSubject] that publish wsCalls states for the messaging count.
	 */
	private val messagingState: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(IDLE)

	/**
	 * Last fetched [Cart] which holds items in the buyer's cart.
	 */
	private var cart: Cart? = null

	/**
	 *  [Boolean] indicating whether the user's KYC changed.
	 */
	private var kycChanged = false

	/**
	 * Starts as true until a caller sets it.
	 */
	private var ready = true

	/**
	 * Last fetched [SalesManagementCount] for seller.
	 */
	private var salesManagementCount: SalesManagementCount? = null

	/**
	 * Last fetched [DBBannerAlert] which holds items in the app.
	 */
	private var bannerAlerts: MutableList<DBBannerAlert> = ArrayList()

	/**
	 * [String] representing the authorization token. It is used to represent the "logged" state.
	 */
	private var authToken: String? = null

	/**
	 *  [Boolean] indicating whether the user info changed.
	 */
	private var userInfoChanged = false

	// endregion

	/////////////////////////////////////////////////////
	// region Getter/setter
	/////////////////////////////////////////////////////

	/**
	 * Gets the [SalesManagementCount] currently available.
	 *
	 * @return the [SalesManagementCount] currently available.
	 */
	fun getSalesManagementCount(): SalesManagementCount? {
		return salesManagementCount
	}

	/**
	 * Returns the last loaded [DBBannerAlert]s.
	 */
	fun getBannerAlerts(): List<DBBannerAlert> {
		// Returns the internal list itself. It is replaced wholesale on each successful load.
		return bannerAlerts
	}

	/**
	 * Return the tab count.
	 */
	fun getTabCount(): Int {
		return repository.getTabCount()
	}

	/**
	 * Return the [BehaviorSubject] wrapping the state used for the cart.
	 * This [BehaviorSubject] goes back to [IDLE] after each published state.
	 */
	fun getCartState(): BehaviorSubject<PMWsCallStateEnum> {
		return cartState
	}

	/**
	 * Return the [BehaviorSubject] wrapping the state used for the [DBBannerAlert]s.
	 */
	fun getBannerState(): BehaviorSubject<PMWsCallStateEnum> {
		return bannerState
	}

	/**
	 * Return the [BehaviorSubject] wrapping the state used for the messaging.
	 */
	fun getMessagingState(): BehaviorSubject<PMWsCallStateEnum> {
		return messagingState
	}

	/**
	 * Return the [Boolean] indicating whether the user's KYC changed.
	 */
	fun isKycChanged(): Boolean {
		return kycChanged
	}

	/**
	 * Return the [Boolean] indicating whether the user info changed.
	 */
	fun isUserInfoChanged(): Boolean {
		return userInfoChanged
	}

	/**
	 * Return the last fetched [Cart].
	 */
	fun getCart(): Cart? {
		return cart
	}

	/**
	 * Return the current [Int] amount of items in the Cart.
	 */
	fun getCartItemsCount(): Int {
		return repository.getCartItemsCount()
	}

	fun hasAuthToken(): Boolean {
		// A non-null token is the only test for the logged state. doLogout clears it, or reloads
		// it from the repository.
		return authToken != null
	}

	/** Return a [Boolean] indicating if the app is currently connected or not **/
	fun isConnected(): Boolean = repository.isConnected()

	fun isReady(): Boolean {
		return ready
	}

	fun setReady(ready: Boolean) {
		this.ready = ready
	}

	fun isDidomiAutomaticConsentDisabled(): Boolean {
		return repository.isDidomiAutomaticConsentDisabled
	}

	fun isDidomiRefuseButtonDisabled(): Boolean = repository.isDidomiRefuseButtonDisabled
	fun isJahiaEnabled(): Boolean = repository.isJahiaEnabled

	// endregion

	/////////////////////////////////////////////////////
	// region Internal management
	/////////////////////////////////////////////////////

	/**
	 * Returns the push requests [PushNotificationActionEnum] saved
	 */
	private fun getPushNotificationsAction(): PushNotificationActionEnum {
		return repository.getPushNotificationsAction()
	}

	/**
	 * Save the push requests [PushNotificationActionEnum]
	 */
	private fun savePushNotificationsAction(pushAction: PushNotificationActionEnum) {
		repository.setPushNotificationsAction(pushAction)
	}

	/**
	 * Returns the Timer used by push requests saved
	 */
	private fun getPushNotificationsTimer(): Long {
		return repository.getPushNotificationsTimer()
	}

	/**
	 * Save the Timer used by push requests
	 */
	private fun savePushNotificationsTimer(pushAction: Long) {
		repository.setPushNotificationsTimer(pushAction)
	}

	/**
	 * Returns the UUID used by ad tracking saved
	 */
	private fun getUuidTrackingAds(): String? {
		return repository.getUuidTrackingAds()
	}

	/**
	 * Save the UUID used by ad tracking
	 */
	private fun saveUuidTrackingAds(uuid: String) {
		repository.setUuidTrackingAds(uuid)
	}

	/**
	 * Save the UUID Expiration used by ad tracking
	 */
	private fun saveUuidTrackingAdsExpiration(uuid: Long) {
		repository.setUuidTrackingAdsExpiration(uuid)
	}

	/**
	 * Mark that the user has done an NPS eligible action.
	 * */
	fun setHasDoneNpsEligibleAction() {
		repository.setHasDoneNpsEligibleAction()
	}

	/**
	 * Allow checking if push onboarding should be displayed.
	 *
	 * @return A [Boolean] representing if the onboarding should be shown.
	 */
	fun shouldShowPushOnboarding(): Boolean {
		// The repository stores a disabled flag, so it is negated here.
		return !repository.isPushNotificationsOnboardingDisabled
	}

	// endregion

	/////////////////////////////////////////////////////
	// region Cart
	/////////////////////////////////////////////////////

	/**
	 * Update cart informations on the screen like items count.
	 */
	fun fetchCartCount(): Disposable? {
		// The cart is cleared first, so getCart returns null while the call runs and after it
		// fails.
		cart = null
		cartState.onNext(IN_PROGRESS)

		val single: Single<ResponseWrapper<Cart>>? = repository.getCartItemCount()

		// When the repository gives no Single, nothing is subscribed, null is returned and
		// cartState stays at IN_PROGRESS.
		return single?.subscribe(Consumer { onCartCountResponse(it) })
	}

	/**
	 * Handle the [ResponseWrapper] received when retrieving the cart items count.
	 *
	 * @param response A [ResponseWrapper] holding a nullable [Cart].
	 * @return Nothing.
	 */
	private fun onCartCountResponse(response: ResponseWrapper<*>) {
		handleCartResponse(response)
	}

	// endregion

	/** Update club status info */
	fun updateClubStatusInfo() {
		viewModelScope.launch {
			val response = repository.getClubStatusInfo()
			if (response.state == SUCCESS) {
				// A null body clears the stored rank. A non-SUCCESS response leaves it unchanged.
				val clubRank = (response.body as ClubInfoResult?)?.rank
				repository.setClubRank(clubRank)
			}
		}
	}

	/////////////////////////////////////////////////////
	// region MessagingInfo
	/////////////////////////////////////////////////////

	/**
	 * Update messaging counter info.
	 *
	 * @return An [Disposable] that allows observing the call.
	 */
	fun refreshMessagingInfo(): Disposable? {
		messagingState.onNext(IN_PROGRESS)

		val single = repository.updateMessagingInfo()

		// Emit next messaging state.
		return single?.subscribe(Consumer { handleUserInfoResponse(it) },
								 Consumer { onMessagingUpdateFailed(it) })
	}

	private fun handleUserInfoResponse(userInfoResponse: Any?) {
		// A non-wrapper value, or a successful wrapper without a UserInfo body, goes straight back
		// to IDLE without SUCCESS, and the count is left untouched.
		if (userInfoResponse is ResponseWrapper<*>) {
			if (userInfoResponse.state == SUCCESS) {
				if (userInfoResponse.body is UserInfo) {
					applyUserInfo(userInfoResponse.body)
				} else {
					messagingState.onNext(IDLE)
				}
			} else {
				emitResponseState(userInfoResponse, messagingState)
			}
		} else {
			messagingState.onNext(IDLE)
		}
	}

	private fun applyUserInfo(userInfo: UserInfo) {
		// A missing count is stored as 0.
		repository.updateMessageCount(userInfo.newMessageCount ?: 0)

		// SUCCESS is followed at once by IDLE. Subscribers see each result once, and a late
		// subscriber to the BehaviorSubject gets IDLE, not a replayed SUCCESS.
		messagingState.onNext(SUCCESS)
		messagingState.onNext(IDLE)
	}

	/**
	 * Used to react on messaging update failure.
	 *
	 * @param throwable A [Throwable] that contains data about the call failure.
	 * @return Nothing.
	 */
	private fun onMessagingUpdateFailed(throwable: Throwable) {
		// Notify error to let listeners do their job.
		emitResponseState(ResponseWrapper<Any>(PMWsCallStateEnum.ERROR), messagingState)
	}

	// endregion

	/////////////////////////////////////////////////////
	// region UserInfo
	/////////////////////////////////////////////////////

	/**
	 * Update the user informations.
	 */
	fun updateUserInfo() = channelFlow {

		// Reset on every call so the flag only reflects this fetch.
		setKycChanged(false)

		repository.isUserInfoLoading().value = true

		val response = repository.getUserInfo()

		when(response.state){
			SUCCESS -> {
				val pmUser = response.body as PMUser?

				if (pmUser?.kyc != null) {
					// Compare against the stored KYC before saveUser below replaces it. Swapping
					// these lines would stop the change from ever being detected. A null KYC never
					// marks a change.
					if (pmUser.kyc != repository.getUserKyc()) setKycChanged(true)
				}

				repository.saveUser(pmUser)
				repository.registerUserToTrackingAndNotifications()

				// Every branch clears the loading flag before emitting, so observers never stay
				// stuck in loading.
				repository.isUserInfoLoading().value = false

				channel.trySend(SUCCESS)
			}
			// Treated as a success for collectors: there is no user session, so the push user info
			// is reset and no error is sent.
			TOKEN_REQUIRED -> {
				repository.resetPushUserInfo()
				repository.isUserInfoLoading().value = false

				channel.trySend(SUCCESS)
			}
			else -> {
				repository.isUserInfoLoading().value = false
				sendError(channel, response)
			}
		}
	}

	/**
	 * Set the value of userInfoChanged.
	 */
	fun setUserInfoChanged(value: Boolean) {
		userInfoChanged = value
	}

	// endregion

	/////////////////////////////////////////////////////
	// region UpdateVersion
	/////////////////////////////////////////////////////

	/**
	 * Finds out if an update is required or not.
	 *
	 * @return A [Version] object if there is an update. <code>null</code> otherwise.
	 */
	fun getUpdateVersion(versionCode: Int = 588): Version? {
		return UpdateAppUtils.findUpdateVersion(repository.getNewAvailableVersions(), repository.getLastAppUpdateBuildDisplayed(), versionCode)
	}

	/**
	 * Update the last shown update prompt build.
	 */
	fun markAppUpdateBuildDisplayed(build: Int) {
		repository.setLastAppUpdateBuildDisplayed(build)
	}

	// endregion

	/////////////////////////////////////////////////////
	// region Shared view model implementation
	/////////////////////////////////////////////////////

	/**
	 * Emit received [PMWsCallStateEnum] and make state observable go idle.
	 *
	 * @param response   A [ResponseWrapper] containing the reponse status of an API call.
	 * @param subject   A [BehaviorSubject] to emit values to.
	 * @return Nothing.
	 */
	private fun emitResponseState(response: ResponseWrapper<*>, subject: BehaviorSubject<PMWsCallStateEnum>) {
		// Only a String errorBody is kept. Any other type, or null, sets a null error message.
		errorMessage = response.errorBody as? String

		// The received state is emitted and then IDLE, so an error is delivered once and not
		// replayed to new subscribers.
		subject.onNext(response.state)
		subject.onNext(IDLE)
	}

	// endregion

	/////////////////////////////////////////////////////
	// region Cart (2nd block)
	/////////////////////////////////////////////////////

	/**
	 * Handle [ResponseWrapper] when retrieving user's cart and emit according state
	 * [IDLE], [IN_PROGRESS], [ERROR], [NO_DATA], [SUCCESS].
	 *
	 * @param wrapper A [ResponseWrapper] holding a nullable [Cart].
	 * @return Nothing.
	 */
	private fun handleCartResponse(wrapper: ResponseWrapper<*>) {
		if (wrapper.state == SUCCESS) {
			// A null body still counts as success and stores a null cart.
			storeCart(wrapper.body as Cart?)
		} else {
			emitResponseState(wrapper, cartState)
		}
	}

	/**
	 * Store data for cart.
	 *
	 * @param c A [Cart] object nullable.
	 * @return Nothing.
	 */
	private fun storeCart(c: Cart?) {
		cart = c
		cartState.onNext(SUCCESS)
		cartState.onNext(IDLE)
	}

	// endregion

	/////////////////////////////////////////////////////
	// region Push data
	/////////////////////////////////////////////////////

	fun initPushNotifications() {
		// The action is recomputed from the saved one on every call.
		savePushNotificationsAction(PushHelper.updatePushNotificationsAction(true, getPushNotificationsAction()))
		// -1 is the stored value when no timer exists. The timer is set once, and later calls keep
		// the first timestamp.
		if (getPushNotificationsTimer() == -1L) savePushNotificationsTimer(Calendar.getInstance().timeInMillis)
	}

	// endregion

	/////////////////////////////////////////////////////
	// region KYC
	/////////////////////////////////////////////////////

	fun setKycChanged(value: Boolean){
		kycChanged = value
	}

	// endregion

	/////////////////////////////////////////////////////
	// region Sell
	/////////////////////////////////////////////////////

	/**
	 * Update the seller sales informations like count of sales
	 */
	fun updateSalesManagementCount() = channelFlow {

		// Cleared first, so the getter returns null during the call and after a failure.
		salesManagementCount = null
		val response = repository.getSalesManagementCount()

		if (response?.state == SUCCESS) {
			setSalesManagementCount(response?.body as SalesManagementCount?)

			// Read back through the getter. The repository is only updated when the body held a
			// count, so a null body keeps the repository value.
			val salesManagementCount = getSalesManagementCount()
			if (salesManagementCount != null) repository.updateSalesManagementCount(salesManagementCount)

			trySend(SUCCESS)
		} else {
			sendError(channel, response)
		}
	}

	fun setSalesManagementCount(salesManagementCount: SalesManagementCount?) {
		this.salesManagementCount = salesManagementCount
	}

	/**
	 * Update the selling page informations like count of new sales
	 */
	fun getSellingPageInformation() = channelFlow {
		val response = repository.getSellingPageInformation()
		// Computed before the state check. A missing body or count gives 0, for example a null
		// count.newSales yields 0.
		val sellingPageNewSales = (response.body as SellingPageInformation?)?.count?.newSales ?: 0

		// A SUCCESS with a null body takes the error branch.
		if (response.state == SUCCESS && response.body != null) {
			updateSellingPageNewSales(sellingPageNewSales)
			trySend(SUCCESS)
		} else {
			// Only NO_DATA resets the stored count to 0. Other failures keep the previous value.
			if (response.state == NO_DATA) updateSellingPageNewSales(0)
			sendError(channel, response)
		}
	}

	fun updateSellingPageNewSales(sellingPageNewSales: Int) {
		repository.updateSellingPageNewSalesCount(sellingPageNewSales)
	}

	fun getSellingPageNewSales(): Int {
		return repository.getSellingPageNewSales()
	}

	// endregion

	/////////////////////////////////////////////////////
	// region Logout
	/////////////////////////////////////////////////////

	/**
	 * Clears the locally stored user data.
	 */
	suspend fun performLocalLogout() {
		// The block runs as a child of viewModelScope rather than of the caller. If the caller is
		// cancelled, only the await stops and the wipe still completes. Keep the order:
		// registration runs after the user and push info are reset.
		viewModelScope
			.async {
				repository.saveUser(null)
				repository.resetPushInfo()
				repository.registerUserToTrackingAndNotifications()
				repository.clearLoginDate()
				repository.setClubRank(null)
				repository.resetSalesManagementCount()
				repository.updateMessageCount(0)
				repository.clearTracking()
			}
			.await()
	}

	/**
	 * Allows to logout the current user.
	 *
	 * @return A [Flow] to listen to the result (emits on user logouted)
	 */
	fun doLogout() = channelFlow {

		// Messaging is disconnected before the token call and whatever its result.
		repository.disconnectMessaging()

		val response = repository.removeToken(authToken)

		when (response.state) {
			SUCCESS -> {
				authToken = null
				// performLocalLogout suspends until the local wipe finishes, so SUCCESS reaches
				// collectors only once user data is cleared.
				performLocalLogout()
				trySend(SUCCESS)
			}
			else    -> {
				// Restore the [authToken] if couldn't be removed from API.
				if (authToken == null && response.state == PMWsCallStateEnum.ERROR) {
					authToken = repository.getAuthorizationToken()
				} else {
					authToken = null
				}

				performLocalLogout()
				sendError(channel, response)
			}
		}
	}

	/**
	 * Clean local user data in order to logout the current user.
	 *
	 * @return A [Job] object.
	 */
	fun forceLogout(): Job {
		// Clears local data only. It neither calls removeToken nor disconnects messaging, and it
		// leaves authToken as it is.
		return viewModelScope.launch { performLocalLogout() }
	}

	// endregion

	/////////////////////////////////////////////////////
	// region BannerAlert
	/////////////////////////////////////////////////////

	/**
	 * Retrieve the [DBBannerAlert]s for the application from the repository.
	 *
	 * @return A [Disposable] that allow observing the [DBBannerAlert] call.
	 */
	fun fetchBannerAlerts(): Disposable {
		bannerState.onNext(IN_PROGRESS)

		return repository.fetchBannerAlerts()
			.subscribe(Consumer { bannerAlerts -> onBannerAlertsLoaded(bannerAlerts) },
				Consumer { onBannerFetchFailed(it) })
	}

	/**
	 * Allows checking if push permission request should be displayed.
	 *
	 * @param context A [Context] to check the permission.
	 * @return A [Boolean] representing if the permission request should be shown.
	 */
	fun shouldRequestPushPermission(context: Context): Boolean {
		return PermissionsUtils.shouldRequestPushPermission(context, getPushNotificationsTimer(), getPushNotificationsAction())
	}

	/**
	 * Handle success DB access for the [bannerAlerts].
	 *
	 * @param alerts A [List] of [DBBannerAlert].
	 */
	private fun onBannerAlertsLoaded(alerts: List<DBBannerAlert>) {
		// A copy is stored, so later changes to the emitted list do not reach bannerAlerts.
		bannerAlerts = alerts.toMutableList()

		bannerState.onNext(SUCCESS)
		bannerState.onNext(IDLE)
	}

	/**
	 * Handle failed DB access for the [DBBannerAlert]s.
	 *
	 * @param throwable A [Throwable].
	 */
	private fun onBannerFetchFailed(throwable: Throwable) {
		// The throwable is not used. Listeners only get ERROR, then IDLE.
		bannerState.onNext(ERROR)
		bannerState.onNext(IDLE)
	}

	/**
	 * Ensures that the given [DBBannerAlert] is stored properly in the local DB.
	 *
	 * @param bannerAlert The [DBBannerAlert] to store.
	 *
	 * @return A [Disposable] that allows observing the call.
	 */
	fun storeBannerAlert(bannerAlert: DBBannerAlert): Disposable {
		val completable: Completable = repository.storeBannerAlert(bannerAlert)
		// Neither outcome emits a state. Store failures are dropped silently.
		return completable.subscribe(Action { onStoreBannerComplete() },
									 Consumer { ignoreStoreBannerError(it) })
	}

	/**
	 * Handle DB access success when storing the [DBBannerAlert] in the DB.
	 */
	private fun onStoreBannerComplete() {
		// NOOP
	}

	/**
	 * Handle DB access failure when storing the [DBBannerAlert] in the DB.
	 *
	 * @param throwable The error, ignored.
	 */
	private fun ignoreStoreBannerError(throwable: Throwable) {
		// NOOP
	}

	/**
	 * Delete the [DBBannerAlert] with the specified [screenName] from the local DB.
	 *
	 * @param screenName A [String] indicating which alert must be deleted.
	 * @return A [Disposable] that allows observing the call.
	 */
	fun deleteBannerAlert(screenName: String): Disposable {
		val completable = repository.deleteBannerAlert(screenName)

		// Delete failures are dropped and no state is emitted.
		return completable.subscribe(Action { onDeleteBannerComplete() }, Consumer { ignoreDeleteError(it) })
	}

	/**
	 * Notify completion of the delete transaction. There's not much to do.
	 */
	private fun onDeleteBannerComplete() {
		// Does nothing.
	}

	/**
	 * Handle DB access error, but don't show error to the user.
	 *
	 * @param throwable The error, ignored.
	 */
	private fun ignoreDeleteError(throwable: Throwable) {
		// NOOP.
	}

	// endregion

	/////////////////////////////////////////////////////
	// region Ad tracking
	/////////////////////////////////////////////////////

	fun sendRAdHeadlineClick(
			advertInfos: String,
			pageType: RAdPageType,
			partnerContext: String?
	) = viewModelScope.launch {
		repository.sendRAdHeadlineClick(advertInfos, pageType, partnerContext)
	}

	fun sendRAdHeadlineView(
			advertInfos: String,
			pageType: RAdPageType,
			partnerContext: String?
	) = viewModelScope.launch {
		repository.sendRAdHeadlineView(advertInfos, pageType, partnerContext)
	}

	fun sendRAdView(
			creationTimestamp: Long,
			advertInfos: String,
			pageType: RAdPageType,
			placement: RAdPlacement,
			position: Int,
			pmSoldSiteId: String?
	) = viewModelScope.launch {
		repository.sendRAdView(
			creationTimestamp,
			advertInfos,
			pageType,
			placement,
			position,
			pmSoldSiteId
		)
	}

	fun sendRAdClick(
		creationTimestamp: Long,
		advertInfos: String,
		pageType: RAdPageType,
		placement: RAdPlacement,
		position: Int,
		pmSoldSiteId: String?
	) = viewModelScope.launch {
		repository.sendRAdClick(
			creationTimestamp,
			advertInfos,
			pageType,
			placement,
			position,
			pmSoldSiteId
		)
	}

	/**
	 * Cook a unique identifier dedicated for further advertising tracking.
	 */
	fun ensureTrackingUuid() {
		val uuid = getUuidTrackingAds()
		if (uuid.isNullOrBlank()) {
			// A new UUID is made only when none is stored or it is blank. An existing one is kept.
			saveUuidTrackingAds(UUID.randomUUID().toString())
		}

		// The expiration timestamp is refreshed on every call, even when the UUID is kept.
		saveUuidTrackingAdsExpiration(Calendar.getInstance().timeInMillis)
	}

	// endregion


	/////////////////////////////////////////////////////
	// region Root screen
	/////////////////////////////////////////////////////

	/** The account tab's badge: unread messages and sales to handle. */
	fun getAccountBadgeCount(): Int = getTabCount()

	/** The user data the root screen shows besides the counts: the club rank and the ads tracking id. */
	fun refreshUserData() {
		updateClubStatusInfo()
		ensureTrackingUuid()
	}

	/** A validated payment empties the cart: its count is fetched again. */
	fun onPaymentValidated(): Disposable? = fetchCartCount()

	private var consentDone: Boolean? = null

	/** Whether the user answered the consent banner; until set, whether a consent is stored. */
	fun isConsentDone(): Boolean = consentDone ?: repository.isConsentStored()

	fun setConsentDone(done: Boolean) {
		consentDone = done
	}

	/** Closing the banner by using the app counts as consent unless remote config turns it off. */
	fun isImplicitConsentEnabled(): Boolean = !isDidomiAutomaticConsentDisabled()

	/** The start runs the push opt-in sheet (or, with the sheet off, the notification permission request) when the push question is due. */
	fun shouldRunStartupFlow(context: Context): Boolean = shouldRequestPushPermission(context)

	/** The permission request restarts the wait before the next one. */
	fun setNotificationPermissionRequested() = savePushNotificationsTimer(Calendar.getInstance().timeInMillis)

	// endregion

}
