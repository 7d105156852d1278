/*
 * Wraps the inventory web service calls for aligning an advert's price, paging through the
 * inventory and removing an advert, and reads the current user's details from the preferences.
 * Each call reads the token from the preferences at call time and formats it with WebserviceUtils.
 * Each call returns a ResponseWrapper, and any thrown exception goes to
 * WebServiceResponseMapper.mapError. fetchInventory adds its own states for successful pages that
 * have no products.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.InventoryService
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.InventoryAlignInput
import com.belnolin.buyerapp.repository.webservice.model.inventory.InventoryWebserviceResult
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.WebserviceUtils

/**
 * Repository for the inventory screen.
 *
 * Constructor values default to the shared REST client service and the user preferences.
 */
class InventoryRepository(
        private val service: InventoryService = PMRestClient.shared.inventoryService
        , private val userDataPreferences: UserDataPreferences = UserDataPreferences
){

    /**
     * This is a getter, so it reads the preferences on every access and each call picks up the
     * current token.
     */
    private val userToken: String? get() = userDataPreferences.getTokenLight()

    suspend fun alignAdvertPrice(product: PMProduct): ResponseWrapper<Unit> {
        return runCatching {
            // When there is no best competitor or no suggested aligned price, 0.0 is sent.
            val input = InventoryAlignInput(product.bestCompetitor?.suggestedAlignedPrice ?: 0.0)
            // Only the first advert's id is used, and null is passed when the adverts are null or
            // empty.
            service.alignAdvertPrice(WebserviceUtils.formatToken(userToken), product.adverts?.firstOrNull().let { it?.advertId }, input)
        }.fold(
            onSuccess = { WebServiceResponseMapper.mapResponse(it) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }

    suspend fun fetchInventory(cursor: String?, filter: String?): ResponseWrapper<InventoryWebserviceResult> {
        return runCatching {
            service.getInventory(WebserviceUtils.formatToken(userToken), cursor, filter)
        }.fold(
            onSuccess = { inventoryResponse ->
                if (inventoryResponse.isSuccessful && inventoryResponse.body()?.result?.products.isNullOrEmpty()) {
                    // This applies only to successful responses with null or empty products, and
                    // the filter is checked before the cursor. For example, an empty page with
                    // filter "x" and cursor "c" yields NO_MORE.
                    when {
                        !filter.isNullOrEmpty() -> ResponseWrapper(PMWsCallStateEnum.NO_MORE)
                        // A whitespace-only cursor falls through to NO_DATA.
                        !cursor.isNullOrBlank() -> ResponseWrapper(PMWsCallStateEnum.MORE)
                        else -> ResponseWrapper(PMWsCallStateEnum.NO_DATA)
                    }
                } else WebServiceResponseMapper.mapResponse(inventoryResponse)
            },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }

    val login: String?
        get() = userDataPreferences.getCurrentUser()?.login

    /**
     * This is false when there is no current user.
     */
    val isShopOpeningPending: Boolean
        get() = userDataPreferences.getCurrentUser()?.isShopActivationPending ?: false

    suspend fun removeAdvert(id: Long): ResponseWrapper<PMWebServiceResponse<String>> {
        return runCatching {
            // On success the raw response is wrapped as SUCCESS without going through mapResponse.
            service.removeAdvert(WebserviceUtils.formatToken(userToken), id)
        }.fold(
            onSuccess = { response -> ResponseWrapper(PMWsCallStateEnum.SUCCESS, response) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }
}
