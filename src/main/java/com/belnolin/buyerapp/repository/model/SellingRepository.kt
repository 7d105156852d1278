/*
 * Wraps the selling and product-detail web services for the selling flow, attaching the stored
 * user token and user id to requests. Most suspend calls catch any Throwable and turn it into a
 * ResponseWrapper through WebServiceResponseMapper, so callers branch on the wrapped state rather
 * than on exceptions; a success wraps the raw service result with SUCCESS. The photo upload is the
 * one suspend call left unwrapped, so its failures reach the caller. The field-value lookups
 * return RxJava Singles instead of suspending. Identity is read from UserDataPreferences on every
 * call, never cached here.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.ProductDetailsService
import com.belnolin.buyerapp.repository.webservice.SellingService
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.ProductInput
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertSubmitResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingForm
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldValue
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormPhotoUploadResult
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormRequestParameters
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import okhttp3.MultipartBody

/**
 * Defaults bind the shared REST client's services and the preferences object; passing other
 * instances replaces them for every call below.
 */
class SellingRepository constructor(
        private val sellingService: SellingService = PMRestClient.shared.sellingService,
        private val productDetailsService: ProductDetailsService = PMRestClient.shared.productDetailsService,
        private val userDataPreferences: UserDataPreferences = UserDataPreferences) {

    suspend fun getFastSellingFormDescription(id: Long?): ResponseWrapper<PMWebServiceResponse<SellingForm>> {
        return try {
            // The token always goes through formatToken, even when getUserToken returns null; the
            // id is forwarded unchanged.
            val wsResult = sellingService.getFastSellingFormDescription(WebserviceUtils.formatToken(getUserToken()), id)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, wsResult)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    suspend fun getCompleteSellingFormDescription(categoryId: Long?): ResponseWrapper<PMWebServiceResponse<SellingForm>> {
        val params: MutableMap<String, String> = HashMap()
        // Kotlin's toString on a null Long yields the text "null", so a null categoryId is sent as
        // that string rather than left out.
        params.put("categoryId", categoryId.toString())
        // sellerId is added only when a user id is stored; otherwise the key is absent from the
        // request.
        getSellerId()?.let { params.put("sellerId", it) }

        return try {
            val wsResult = sellingService.getCompleteSellingFormDescription(WebserviceUtils.formatToken(getUserToken()), params)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, wsResult)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    suspend fun getFastSellingFormDescriptionWithAdvert(advertId: Long?): ResponseWrapper<PMWebServiceResponse<SellingForm>> {
        val params: MutableMap<String, String> = HashMap()
        // As above, a null advertId is sent as the string "null".
        params.put("advertId", advertId.toString())

        return try {
            val wsResult = sellingService.getFastSellingFormDescriptionWithAdvert(WebserviceUtils.formatToken(getUserToken()), params)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, wsResult)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    suspend fun getProduct(productId: Long?): ResponseWrapper<PMProduct> {
        // The seller is the current user and adverts are switched off, so the request asks only
        // for the product data.
        val inputProduct = ProductInput(sellerId = getUserId()).apply {
            loadAdverts = false
        }

        return try {
            val wsResult = productDetailsService.getProduct(productId, null, inputProduct.parameters)
            // Unlike the other calls, mapResponse builds the wrapper from the service result,
            // which is why this returns ResponseWrapper<PMProduct> instead of wrapping the whole
            // web service response.
            WebServiceResponseMapper.mapResponse(wsResult)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    suspend fun uploadFastSellingPhoto(photoPart: MultipartBody.Part): PMWebServiceResponse<SellingFormPhotoUploadResult> {
        // No token and no try/catch: any network or parsing exception propagates to the caller,
        // which must handle it.
        return sellingService.uploadFastSellingPhoto(photoPart)
    }

    suspend fun createAdvertWithFastSellingForm(parameters: SellingFormRequestParameters): ResponseWrapper<PMWebServiceResponse<SellingAdvertSubmitResult>> {
        return try {
            // Fast form: creates an advert from the quick form parameters.
            val wsResult = sellingService.createAdvertWithFastSellingForm(WebserviceUtils.formatToken(getUserToken()), parameters)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, wsResult)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    suspend fun createProductAndAdvertWithCompleteSellingForm(parameters: SellingFormRequestParameters): ResponseWrapper<PMWebServiceResponse<SellingAdvertSubmitResult>> {
        return try {
            // Complete form: creates both product and advert in one request.
            val wsResult = sellingService.createProductAndAdvertWithCompleteSellingForm(WebserviceUtils.formatToken(getUserToken()), parameters)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, wsResult)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    suspend fun updateAdvert(parameters: SellingFormRequestParameters): ResponseWrapper<PMWebServiceResponse<SellingAdvertSubmitResult>> {
        return try {
            // Same error handling as creation; only the service endpoint differs.
            val wsResult = sellingService.updateAdvert(WebserviceUtils.formatToken(getUserToken()), parameters)
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, wsResult)
        } catch (throwable: Throwable) {
            WebServiceResponseMapper.mapError(throwable)
        }
    }

    /**
     * A null result fails the returned Single.
     */
    fun getValuesForField(requestParameters: Map<String, String>): Single<List<SellingFormFieldValue>> =
            sellingService.getValuesForField(requestParameters).map { it.result }


    fun getDependencyValuesForField(requestParameters: Map<String, String>, masterNameKeysWithValues: MutableMap<String, String>): Single<List<SellingFormFieldValue>> =
            sellingService.getDependencyValuesForField(requestParameters, masterNameKeysWithValues).map { it.result }

    fun getUserId(): String? = userDataPreferences.getUserIdString()

    /**
     * Reads the same preference as getUserId, so seller id and user id are always equal.
     */
    fun getSellerId(): String? = userDataPreferences.getUserIdString()

    fun getUserToken(): String? = userDataPreferences.getTokenLight()

    fun isNotPro(): Boolean = !userDataPreferences.isProSeller

    /**
     * Connection state depends only on a stored token, not on any network check.
     */
    fun isConnected(): Boolean = getUserToken() != null
}
