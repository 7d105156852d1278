/*
 * Loads one product through ProductDetailsService as a suspend call. The arguments and the current
 * user id are packed into a ProductInput, and its parameters are sent. Both the reply and any
 * failure thrown while building the parameters or calling the service come back as a
 * ResponseWrapper rather than an exception.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ProductDetailsService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.ProductInput
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct

class ProductMarketplaceRepository(
    private val service: ProductDetailsService = PMRestClient.shared.productDetailsService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    suspend fun getProduct(
        productId: Long?,
        loadProductDetails: Boolean,
        advertType: String,
        advertPagingIndex: Int,
        loadRakuponDetails: Boolean,
        advertQuality: Int?,
        referrer: String?
    ): ResponseWrapper<out PMProduct?> {

        val productInput = ProductInput(userId = userId, referrer = referrer).apply {
            this.loadProductDetails = loadProductDetails
            this.advertType = advertType
            this.advertPagingIndex = advertPagingIndex
            this.loadRakuponDetails = loadRakuponDetails
            // The int is an index into PMAdvertQualityEnum entries and is sent as that entry's
            // toString(). A null value, or an index equal to or above the entry count, leaves
            // advertQuality null.
            this.advertQuality = advertQuality
                ?.takeIf { it < PMAdvertQualityEnum.entries.size }
                ?.let { PMAdvertQualityEnum.entries[it].toString() }
        }

        return runCatching {
            val parameters = productInput.parameters
            // A null productId is sent as 0, and the second argument is always null here.
            service.getProduct(productId ?: 0L, null, parameters)
        }.fold(
            onSuccess = { WebServiceResponseMapper.mapResponse(it) },
            onFailure = { WebServiceResponseMapper.mapError(it) }
        )
    }

    /**
     * Read from preferences on every access, so getProduct uses the id current at call time.
     */
    val userId: String? get() = userDataPreferences.getUserIdString()
}
