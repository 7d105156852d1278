/*
 * Fetches the product list for a selling step from the web service and wraps the result in a
 * ResponseWrapper. The stored light token is formatted and sent with the package identifier and
 * item id. A failed call, whether it throws or returns an unsuccessful response, goes to
 * WebServiceResponseMapper. A successful response with no products is reported as NO_DATA.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CompleteSellingService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingType
import com.belnolin.buyerapp.util.WebserviceUtils

class SellingStepPushProductsRepository(
    private val service: CompleteSellingService = PMRestClient.shared.completeSellingService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    private fun getToken(): String? {
        return userDataPreferences.getTokenLight()
    }

    suspend fun fetchProducts(
        packageIdentifier: String?,
        itemId: Int?
    ): ResponseWrapper<SellingType> {
        // The try covers both token formatting and the service call, so any Throwable from either
        // returns mapError at once and skips the checks below.
        val response = try {
            val token = WebserviceUtils.formatToken(getToken())

            service.getStep3(token, packageIdentifier, itemId)

        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }

        return if (response.isSuccessful) {
            // A null body or a null products list counts as zero, the same as an empty list.
            val productCount = response.body()?.products?.size ?: 0
            if (productCount == 0) {
                // For example, a 200 response whose products list is empty gives NO_DATA, and the
                // body is still attached.
                ResponseWrapper(PMWsCallStateEnum.NO_DATA, response.body())
            } else {
                WebServiceResponseMapper.mapResponse(response)
            }
        } else {
            // Unsuccessful responses are not checked for products.
            WebServiceResponseMapper.mapResponse(response)
        }
    }
}
