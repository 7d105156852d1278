/*
 * Fetches item details and posts chat messages about an item through the purchase and sales web
 * service. Each request carries the stored token, re-read from user preferences for every call.
 * Both suspend calls catch any thrown error with runCatching. They then route the raw response or
 * the throwable through WebServiceResponseMapper, so callers always receive a ResponseWrapper
 * instead of an exception.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PurchaseSalesManagementService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemPostInput
import com.belnolin.buyerapp.util.WebserviceUtils

class SalesChatRepository(
    private val service: PurchaseSalesManagementService = PMRestClient.shared.purchaseSalesManagementService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * This is a getter, not a stored field, so each request uses whatever token preferences hold
     * at that moment, which may be null.
     */
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    suspend fun getItemInfo(itemId: Long): ResponseWrapper<ItemInfoResult?> {
        return runCatching {
            service.getItemInfo(WebserviceUtils.formatToken(token), itemId)
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }

    suspend fun createItemPost(itemId: Long, content: String): ResponseWrapper<String?> {
        return runCatching {
            // The item id and message text are sent together as one ItemPostInput body.
            service.createItemPost(WebserviceUtils.formatToken(token), ItemPostInput(itemId, content))
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }

    /**
     * Returns null when no current user is stored.
     */
    fun getSellerLogin(): String? = userDataPreferences.getCurrentUser()?.login
}
