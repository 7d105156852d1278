/*
 * Wraps a product-details request together with lookups of the stored user data and a remote
 * config flag. getProduct reads the light token through getUserToken, formats it, builds a
 * ProductInput and calls the service inside runCatching. A success goes through
 * WebServiceResponseMapper.mapResponse and a failure through mapError, so the caller gets a
 * ResponseWrapper in both cases.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ProductDetailsService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.ProductInput
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils

/**
 * Each dependency defaults to a shared instance, so callers can pass other instances in its place.
 */
class MoreOffersRepository(
    private val service: ProductDetailsService =
        PMRestClient.shared.productDetailsService,
    private val userDataPreferences: UserDataPreferences =
        UserDataPreferences,
    private val remoteConfigHelper : RemoteConfigHelper =
        RemoteConfigHelper
) {

    /**
     * The flag is read from remote config on every call; nothing is cached here.
     */
    fun getShowClubRMoneyReimbursed() : Boolean = remoteConfigHelper.getBoolean("and_market_place_show_money_reimbursed")

    fun getUserId(): String? = userDataPreferences.getUserIdString()

    fun getUserToken(): String? = userDataPreferences.getTokenLight()

    /**
     * Exceptions thrown by the request are not rethrown; WebServiceResponseMapper.mapError turns them
     * into a returned wrapper.
     */
    suspend fun getProduct(
        productId: Long?,
        offerType: String,
        discoveredVersionNumber: Int,
        sellerId: String?,
        departmentId: String
    ): ResponseWrapper<PMProduct>? = runCatching {
        // A null productId is sent as 0. loadUsers is true only for offerType "REFURBISHED" or
        // "ALL"; for example, "NEW" sends false. loadBullets is always false and loadBooksDetails
        // is always true. Only ProductInput.parameters is passed to the service, not the
        // ProductInput itself.
        service.getProduct(
            productId = productId ?: 0,
            userToken = WebserviceUtils.formatToken(getUserToken()),
            parameters = ProductInput(
                loadBullets = false,
                loadUsers = offerType == "REFURBISHED" || offerType == "ALL",
                offerType = offerType,
                loadSellerId = sellerId,
                loadBooksDetails = true,
                discoveredVersionNumber = discoveredVersionNumber,
                departmentId = departmentId
            ).parameters
        )
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}
