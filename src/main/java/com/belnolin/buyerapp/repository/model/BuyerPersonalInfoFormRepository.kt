/*
 * Fetches the buyer's personal-info form and submits its fields through the buyer preference
 * service, with the same token handling and result mapping as the password form repository. Each
 * request reads the token from user data preferences at call time and wraps the service call in
 * runCatching. It folds the outcome into a ResponseWrapper, so a failure comes back as a mapped
 * error rather than a thrown exception.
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

class BuyerPersonalInfoFormRepository(
        private val service: BuyerPreferenceService = PMRestClient.shared.buyerPreferenceService,
        private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {
    private fun getToken(): String? = userDataPreferences.getTokenLight()
    suspend fun fetchPersonalInfoForm(): ResponseWrapper<Form> {
        return runCatching {
            service.getPersonalInfoForm(WebserviceUtils.formatToken(getToken()))
        }.fold(
            onSuccess = { formResponse -> WebServiceResponseMapper.mapResponse(formResponse) },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }

    /**
     * Unlike the fetch, both outcomes get an extra FormResponseUtils mapper, passed as the
     * trailing lambda to WebServiceResponseMapper.
     */
    suspend fun submitPersonalInfoForm(params: Map<String, String>): ResponseWrapper<Void> {
        return runCatching {
            service.submitPersonalInfoForm(WebserviceUtils.formatToken(getToken()), params)
        }.fold(
            onSuccess = { submitResponse ->
                WebServiceResponseMapper.mapResponse(submitResponse) { FormResponseUtils.mapResponse(it) }
            },
            onFailure = { throwable ->
                WebServiceResponseMapper.mapError(throwable) { FormResponseUtils.mapError(it) }
            }
        )
    }
}
