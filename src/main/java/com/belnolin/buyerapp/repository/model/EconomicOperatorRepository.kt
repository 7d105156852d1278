/*
 * Fetches the economic operators of one product by wrapping the given names in an
 * EconomicOperatorInput and calling the product details service. The reply, or any error thrown by
 * the call, is turned into a ResponseWrapper through WebServiceResponseMapper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.webservice.ProductDetailsService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.product.EconomicOperator
import com.belnolin.buyerapp.repository.webservice.model.product.EconomicOperatorInput

class EconomicOperatorRepository(private val service: ProductDetailsService = PMRestClient.shared.productDetailsService) {

    suspend fun getEconomicOperators(productId: Long, cnames: List<String>): ResponseWrapper<List<EconomicOperator>> {
        val result = try {
            service.getEconomicOperators(productId, EconomicOperatorInput(cnames))
        } catch (e: Throwable) {
            // Catching Throwable means a failed call becomes an error wrapper instead of
            // propagating to the caller, and the early return skips mapResponse.
            return WebServiceResponseMapper.mapError(e)
        }
        return WebServiceResponseMapper.mapResponse(result)
    }
}
