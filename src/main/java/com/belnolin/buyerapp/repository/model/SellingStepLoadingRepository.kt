/*
 * Loads the data for a selling step from the web service and turns every outcome into a
 * ResponseWrapper, so failures never reach the caller as exceptions. fetchCategories requests the
 * full category list and then a step-2 lookup for the description. It succeeds only when both
 * calls succeed, and it then packs both bodies into one SellingStepCategoryData. fetchProductInfo
 * makes a single product call.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.selling.model.SellingStepCategoryData
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CompleteSellingService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingProductResult
import com.belnolin.buyerapp.util.WebserviceUtils

class SellingStepLoadingRepository(
    private val service: CompleteSellingService = PMRestClient.shared.completeSellingService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * This is a getter, so each access reads preferences again and picks up a token stored after
     * the repository was built.
     */
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    suspend fun fetchCategories(description: String?): ResponseWrapper<SellingStepCategoryData> {
        // The token is formatted once so that both calls below send the same authorization.
        val authorization: String? = WebserviceUtils.formatToken(token)

        // Because fold is inline, the return in onFailure exits fetchCategories itself, so a
        // thrown exception means step 2 is never requested.
        val step1Response = runCatching { service.getAllCategories(authorization) }
            .fold(onSuccess = { it }, onFailure = { return WebServiceResponseMapper.mapError(it) })

        // Step 2 is requested only after step 1 has succeeded.
        if (!step1Response.isSuccessful)
            return WebServiceResponseMapper.mapResponse(step1Response) as ResponseWrapper<SellingStepCategoryData>

        val step2Response = runCatching { service.getStep2(authorization, description) }
            .fold(onSuccess = { it }, onFailure = { return WebServiceResponseMapper.mapError(it) })

        return if (step2Response.isSuccessful)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, SellingStepCategoryData(step1Response.body(), step2Response.body()))
        else WebServiceResponseMapper.mapResponse(step2Response) as ResponseWrapper<SellingStepCategoryData>
    }

    suspend fun fetchProductInfo(productId: Long?): ResponseWrapper<SellingProductResult?> {
        return runCatching { service.getProduct(WebserviceUtils.formatToken(token), productId) }
            .fold(
                onSuccess = { WebServiceResponseMapper.mapResponse(it) },
                onFailure = { WebServiceResponseMapper.mapError(it) })
    }
}
