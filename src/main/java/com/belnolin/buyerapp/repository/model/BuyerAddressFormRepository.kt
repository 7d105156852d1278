/*
 * Fetches and submits the buyer's address form through BuyerPreferenceService, and authenticates
 * each call with a light token read from UserDataPreferences. Each call wraps the network request
 * in runCatching, so a thrown exception becomes an error ResponseWrapper instead of escaping to
 * the caller. Submission also sends success and error through the FormResponseUtils mappers.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.BuyerPreferenceService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.belnolin.buyerapp.util.FormResponseUtils
import com.belnolin.buyerapp.util.WebserviceUtils

class BuyerAddressFormRepository(
    private val service: BuyerPreferenceService =
        PMRestClient.shared.buyerPreferenceService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * This is a getter and is never cached, so each request uses whatever token is stored at that
     * moment. It may be null before it is formatted.
     */
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    suspend fun fetchAddressForm(): ResponseWrapper<Form?> = runCatching {
        service.getAddressForm(WebserviceUtils.formatToken(token))
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) },
        onFailure = { WebServiceResponseMapper.mapError(it) }
    )

    /**
     * Unlike the fetch, both outcomes here pass through FormResponseUtils, so the wrapper built
     * from a submission response is specific to forms.
     */
    suspend fun submitAddressForm(map: Map<String, String?>): ResponseWrapper<Void?> = runCatching {
        service.submitAddressForm(WebserviceUtils.formatToken(token), map)
    }.fold(
        onSuccess = { WebServiceResponseMapper.mapResponse(it) { FormResponseUtils.mapResponse(it) } },
        onFailure = { WebServiceResponseMapper.mapError(it) { e -> FormResponseUtils.mapError(e) } }
    )
}
