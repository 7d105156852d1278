/*
 * Fetches a selling product by reference with the stored user token and turns the outcome into a
 * ResponseWrapper. getProduct calls the service, then adds two checks on successful calls: a
 * missing product gives NO_DATA, and a PRO seller type with a non-pro user gives CONFLICT. Thrown
 * errors and other responses go through WebServiceResponseMapper with the handleGetProductError
 * overloads as handler, which turn a 404 into NO_DATA.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.messaging.viewmodel.SellerTypeEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.SellingHomeService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import com.belnolin.buyerapp.util.WebserviceUtils
import retrofit2.HttpException
import retrofit2.Response

class SellingScanRepository(
    private val newSellingService: SellingHomeService = PMRestClient.shared.sellingHomeService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    /**
     * Read again from preferences on each access, so each call uses the current token.
     */
    val userToken: String?
        get() = userDataPreferences.getTokenLight()

    suspend fun getProduct(refcatProd: String): ResponseWrapper<SellingProductResult>? {
        val resultCall = try {
            newSellingService.getProduct(WebserviceUtils.formatToken(userToken), refcatProd)
        } catch (e: Throwable) {
            // Any throwable from the call returns at once, with the throwable overload as handler
            // so an HttpException carrying a 404 becomes NO_DATA.
            return WebServiceResponseMapper.mapError(e) { handleGetProductError(it) }
        }
        val result = resultCall.body()
        var sellerTypeEnum: SellerTypeEnum
        sellerTypeEnum = try {
            // valueOf is exact and case-sensitive, so a missing type (giving "") or an unknown
            // name throws and falls back to INDIVIDUAL.
            SellerTypeEnum.valueOf(result?.type?.sellerType ?: "")
        } catch (e: Exception) {
            SellerTypeEnum.INDIVIDUAL
        }
        // Order matters: the missing-product check runs first, so a successful call without a
        // product yields NO_DATA even when the seller type is PRO.
        return when {
            resultCall.isSuccessful && result?.product == null -> {
                return ResponseWrapper(PMWsCallStateEnum.NO_DATA)
            }
            // A professional seller type requires a professional user account
            resultCall.isSuccessful && sellerTypeEnum == SellerTypeEnum.PRO && result?.user?.isPro != true -> {
                ResponseWrapper(PMWsCallStateEnum.CONFLICT)
            }
            else -> WebServiceResponseMapper.mapResponse(resultCall) { handleGetProductError(it) }
        }
    }

    /**
     * Unwraps an HttpException's response into the Response overload; any other throwable gives
     * null.
     */
    private fun handleGetProductError(error:Throwable): ResponseWrapper<SellingProductResult>? {
        if (error is HttpException) {
            return handleGetProductError(error.response())
        }
        return null
    }

    private fun handleGetProductError(response: Response<*>?): ResponseWrapper<SellingProductResult>?{
        // Only a 404 becomes NO_DATA; a null response or any other code gives null.
        if (response != null && response.code() == 404) {
            return ResponseWrapper(PMWsCallStateEnum.NO_DATA)
        }
        return null
    }
}
