/*
 * Loads one page of a product's adverts of one type, with seller and book details, and wraps
 * either the answer or the thrown failure in a ResponseWrapper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ProductDetailsService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.ProductInput
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.WebserviceUtils

/**
 * The adverts of a product, one page after the other, for the advert pager.
 */
class AdvertPagerRepository(
    private val service: ProductDetailsService = PMRestClient.shared.productDetailsService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /** The page starts after the adverts already shown (start = their count). */
    suspend fun getProduct(productId: Long, advertType: String, start: Int): ResponseWrapper<PMProduct> = runCatching {
        // The start pair comes after ProductInput's parameters, so it overrides any start there;
        // with 20 adverts shown, start 20 asks for the next page. runCatching hands a thrown
        // failure to mapError instead of throwing, for example CANCEL for an IOException.
        service.getProduct(
            productId = productId,
            userToken = WebserviceUtils.formatToken(userDataPreferences.getTokenLight()),
            parameters = ProductInput(
                loadUsers = true,
                loadBooksDetails = true,
                offerType = advertType
            ).parameters + ("start" to start.toString())
        )
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )
}
