/*
 * Fetches the SAV address form and submits its filled-in values through SAVService, reading the
 * stored token on each call. Both methods wrap the network request in runCatching and fold the
 * outcome into a ResponseWrapper through WebServiceResponseMapper, so an exception thrown by the
 * service call comes back as a mapped value instead of escaping to the caller.
 */
package com.belnolin.buyerapp.repository.model

import com.google.gson.JsonObject
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.SAVService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.belnolin.buyerapp.util.FormResponseUtils
import com.belnolin.buyerapp.util.WebserviceUtils

class FormSAVAddressRepository(
    private val savService: SAVService = PMRestClient.shared.savService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
) {

    /**
     * Read fresh on every request, so a token changed in preferences is used by the next call
     * without rebuilding the repository.
     */
    private fun getToken() = userDataPreferences.getTokenLight()

    suspend fun getSAVAddressForm(): ResponseWrapper<Form?> {
        return runCatching {
            savService.getSAVAddressForm(WebserviceUtils.formatToken(getToken()))
        }.fold(
            onSuccess = { WebServiceResponseMapper.mapResponse(response = it) },
            onFailure = { WebServiceResponseMapper.mapError(it) }
        )
    }

    /**
     * Unlike the form fetch, both the success and the failure path pass a FormResponseUtils
     * handler into the mapper; formValues is forwarded to the service as given.
     */
    suspend fun saveSAVAddress(formValues: Map<String, String>): ResponseWrapper<JsonObject?> {
        return runCatching {
            savService.saveSAVAddress(WebserviceUtils.formatToken(getToken()), formValues)
        }.fold(
            onSuccess = { response ->
                WebServiceResponseMapper.mapResponse(
                    response = response,
                    handler = { FormResponseUtils.mapResponse(it) }
                )
            },
            onFailure = { throwable ->
                WebServiceResponseMapper.mapError(throwable) { FormResponseUtils.mapError(it) }
            }
        )
    }
}
