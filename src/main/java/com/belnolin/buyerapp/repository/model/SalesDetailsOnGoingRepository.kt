/*
 * Fetches data for an ongoing sale from web services: item lists, item info, pickup info, shipment
 * tracking and the wallet. Each result is wrapped in a ResponseWrapper that carries a call state.
 * Each coroutine call runs its service request inside runCatching and folds success or failure
 * through WebServiceResponseMapper, so failures come back as wrapper values instead of thrown
 * exceptions. Authenticated requests read the token from the user preferences and pass it through
 * WebserviceUtils.formatToken. getTrackingData combines two of these calls into one TrackingData
 * result, while the wallet request returns an RxJava Single instead of suspending.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PurchaseSalesManagementService
import com.belnolin.buyerapp.repository.webservice.SalesManagementService
import com.belnolin.buyerapp.repository.webservice.WalletService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipResult
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.repository.webservice.model.sales.PickupItemInfo
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementResult
import com.belnolin.buyerapp.repository.webservice.model.sales.TrackingData
import com.belnolin.buyerapp.repository.webservice.model.sales.TrackingNumberResult
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException

/**
 * Every service and preference object defaults to a shared instance, and each one passed in here
 * replaces that default for every call on this repository.
 */
class SalesDetailsOnGoingRepository(
    private val purchaseService: PurchaseSalesManagementService =
        PMRestClient.shared.purchaseSalesManagementService,
    private val walletService: WalletService =
        PMRestClient.shared.walletService,
    private val salesService: SalesManagementService =
        PMRestClient.shared.salesManagementService,
    private val userDataPreferences: UserDataPreferences =
        UserDataPreferences,
    private val npsPreferences: NPSPreference =
        NPSPreference,
) {

    /**
     * The token is read again on every call, so a token changed in the preferences is used by the
     * next request.
     */
    private fun getToken() = userDataPreferences.getTokenLight()

    // A 403 answer is reported as "no data" instead of an error
    private fun <T> handleGetItemsError(e: Throwable): ResponseWrapper<T>? =
        if (e is HttpException && e.response()?.code() == 403) {
            ResponseWrapper(PMWsCallStateEnum.NO_DATA)
        } else null

    private suspend fun getOrderTracking(trackingNumber: String): ResponseWrapper<AfterShipResult> = runCatching {
        salesService.fetchOrderTracking(
            "YOUR_AFTERSHIP_API_KEY",
            trackingNumber,
        )
    }.fold(
        onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
        onFailure = { e -> WebServiceResponseMapper.mapError(e) },
    )

    private suspend fun getTrackingNumbers(orderIds: List<Long>): ResponseWrapper<TrackingNumberResult> = runCatching {
        salesService.fetchTrackingNumbers(
            WebserviceUtils.formatToken(getToken()),
            orderIds,
        )
    }.fold(
        onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
        onFailure = { e -> WebServiceResponseMapper.mapError(e) },
    )

    suspend fun getItemInfo(itemId: Long): ResponseWrapper<ItemInfoResult> = runCatching {
        purchaseService.getItemInfo(
            WebserviceUtils.formatToken(getToken()),
            itemId,
        )
    }.fold(
        onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
        onFailure = { e -> WebServiceResponseMapper.mapError(e) },
    )

    /**
     * On success, response.result is wrapped directly as SUCCESS without going through
     * mapResponse. On failure, handleGetItemsError is passed to mapError so that a 403 can become
     * NO_DATA.
     */
    suspend fun getItems(query: String): ResponseWrapper<SalesManagementResult> = runCatching {
        salesService.getItems(
            WebserviceUtils.formatToken(getToken()),
            query,
        )
    }.fold(
        onSuccess = { response -> ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.result) },
        onFailure = { e ->
            WebServiceResponseMapper.mapError<SalesManagementResult>(e) { handleGetItemsError<Any>(it) }
        },
    )

    suspend fun getPickupInfo(orderIds: List<Long>?): ResponseWrapper<List<PickupItemInfo>> = runCatching {
        salesService.getPickupInfo(
            WebserviceUtils.formatToken(getToken()),
            orderIds,
        )
    }.fold(
        onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
        onFailure = { e -> WebServiceResponseMapper.mapError(e) },
    )

    /**
     * A missing user type name gives an empty string, never null.
     */
    val sellerType: String
        get() = userDataPreferences.getUserTypeName().orEmpty()

    /**
     * In parallel mode both requests start together, and order tracking is requested with the
     * order id as text. In sequential mode the code first finds the tracking number of the
     * purchase whose id equals orderId, and requests order tracking only when that number is
     * present.
     */
    suspend fun getTrackingData(orderId: Long, parallel: Boolean): ResponseWrapper<TrackingData> {

        // Get Tracking code
        val (trackingNumberWrapper, orderTrackingWrapper) = if (parallel) {
            coroutineScope {
                val trackingNumberDeferred = async { getTrackingNumbers(orderIds = listOf(orderId)) }
                val orderTrackingDeferred = async { getOrderTracking(orderId.toString()) }
                trackingNumberDeferred.await() to orderTrackingDeferred.await()
            }
        } else {
            val trackingNumberWrapper = getTrackingNumbers(orderIds = listOf(orderId))
            val trackingNumber = trackingNumberWrapper.body?.purchases
                ?.firstOrNull { it.purchaseId == orderId }
                ?.trackingNumber
            // A missing or blank tracking number is not treated as an error. It yields SUCCESS
            // with a null body, so the overall result below still counts as a success.
            trackingNumberWrapper to if (trackingNumber.isNullOrBlank()) {
                ResponseWrapper<AfterShipResult>(PMWsCallStateEnum.SUCCESS, null)
            } else {
                getOrderTracking(trackingNumber)
            }
        }

        // ERROR is returned only when both calls failed. For example, tracking numbers SUCCESS and
        // order tracking ERROR still gives SUCCESS, with aftershipResult taken from the failed
        // wrapper's body.
        return if (orderTrackingWrapper.state != PMWsCallStateEnum.SUCCESS &&
            trackingNumberWrapper.state != PMWsCallStateEnum.SUCCESS
        ) {
            ResponseWrapper(PMWsCallStateEnum.ERROR)
        } else {
            ResponseWrapper(
                PMWsCallStateEnum.SUCCESS,
                TrackingData(
                    aftershipResult = orderTrackingWrapper.body,
                    trackingNumberResult = trackingNumberWrapper.body,
                ),
            )
        }
    }

    /**
     * onErrorReturn turns any error into a wrapper built by mapError, so subscribers receive a
     * value instead of an error signal.
     */
    fun getWallet(): Single<ResponseWrapper<Wallet>> = walletService
        .getWallet(WebserviceUtils.formatToken(getToken()))
        .map { ResponseWrapper(PMWsCallStateEnum.SUCCESS, it.result) }
        .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Records this class as the trigger of an NPS-eligible action in the NPS preferences.
     */
    fun setHasDoneNpsEligibleAction() {
        NpsHelper.recordTriggeringClass(SalesDetailsOnGoingRepository::class.java, npsPreferences)
    }
}
